// Stand-in under the shortened name com.m.a.b.a.l: universal-image-loader's QueueProcessingType.
package com.m.a.b.a;

public enum l {
    LIFO
}
