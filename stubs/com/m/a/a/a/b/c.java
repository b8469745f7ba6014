// Stand-in under the shortened name com.m.a.a.a.b.c: universal-image-loader's Md5FileNameGenerator.
package com.m.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
