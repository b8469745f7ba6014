// Stand-in under the shortened name io.a.ab: hands on to io.reactivex.ObservableSource.
package io.a;

import io.reactivex.ObservableSource;

public interface ab<T> extends ObservableSource<T> {
}
