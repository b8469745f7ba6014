// Stand-in under the shortened name io.a.f.h: hands on to io.reactivex.functions.Function.
package io.a.f;

import io.reactivex.functions.Function;

public interface h<T, R> extends Function<T, R> {
}
