// Stand-in under the shortened name io.a.c.c: hands on to io.reactivex.disposables.Disposable.
package io.a.c;

import io.reactivex.disposables.Disposable;

public interface c extends Disposable {
}
