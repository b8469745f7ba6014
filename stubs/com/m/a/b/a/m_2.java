// Stand-in under the shortened name com.m.a.b.a.m_2: universal-image-loader's SimpleImageLoadingListener.
package com.m.a.b.a;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class m_2 extends SimpleImageLoadingListener {
}
