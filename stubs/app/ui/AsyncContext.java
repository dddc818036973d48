// Stand-in for a Kotlin helper library (background work): the receiver of a background task, held weakly.
package app.ui;

import java.lang.ref.WeakReference;

public final class AsyncContext<T> {
    final WeakReference<T> weakRef;

    AsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }
}
