/*
 * Singleton dialog callback with no effect. An argument that is not a DialogInterface fails the
 * cast with ClassCastException; otherwise it is null-checked and the shared empty result is
 * returned.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class SilentDialogCloseAction extends ArityLambda implements ValueCallback {
    public static final SilentDialogCloseAction instance = new SilentDialogCloseAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public SilentDialogCloseAction() {
        super(1);
    }
}
