// Stand-in for a Kotlin helper library (background work): doAsync runs a task on a background thread with the
// receiver wrapped in an AsyncContext; uiThread runs a callback with that receiver on the main looper, unless the
// receiver is gone.
package app.ui;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Async {
    private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "doAsync");
        thread.setDaemon(true);
        return thread;
    });

    public static <T> Future<Unit> doAsync(T receiver, Function1<Throwable, Unit> exceptionHandler,
                                           Function1<AsyncContext<T>, ?> task) {
        AsyncContext<T> context = new AsyncContext<>(new WeakReference<>(receiver));
        return executor.submit(() -> {
            try {
                task.invoke(context);
            } catch (Throwable t) {
                if (exceptionHandler == null) {
                    throw t;
                }
                exceptionHandler.invoke(t);
            }
            return Unit.INSTANCE;
        });
    }

    // Default-argument bridge: bit 0 of the mask leaves the exception handler out.
    public static Future<Unit> doAsync$default(Object receiver, Function1 exceptionHandler, Function1 task, int mask) {
        // A left-out handler becomes null here, whereas the library defaults to one that prints
        // the stack trace.
        return doAsync(receiver, (mask & 1) != 0 ? null : exceptionHandler, task);
    }

    public static <T> boolean uiThread(AsyncContext<T> context, Function1<? super T, ?> callback) {
        T receiver = context.weakRef.get();
        if (receiver == null) {
            return false;
        }
        // Always posts, even from the main thread, where the library's uiThread runs the callback
        // at once.
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(receiver));
        return true;
    }
}
