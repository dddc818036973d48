/*
 * Shared OK handler for the alert UberAuthCallback shows for login errors other than expired_jwt.
 * It checks the dialog argument is non-null and returns the shared empty result.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class UberLoginErrorDismissAction extends ArityLambda implements ValueCallback {
    public static final UberLoginErrorDismissAction instance = new UberLoginErrorDismissAction();

    @Override
    public final Object invoke(Object dialogInterface) {
        Checks.checkParameter((DialogInterface) dialogInterface, "it");
        return EmptyResult.INSTANCE;
    }

    public UberLoginErrorDismissAction() {
        super(1);
    }
}
