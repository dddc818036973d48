/*
 * Shared OK handler for the login error alert that UberAuthCallback shows on an expired_jwt error.
 * It checks the dialog argument is non-null and returns the shared empty result.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class OkDialogCloseAction extends ArityLambda implements ValueCallback {
    public static final OkDialogCloseAction instance = new OkDialogCloseAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public OkDialogCloseAction() {
        super(1);
    }
}
