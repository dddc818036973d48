/*
 * Shared dialog button handler with no effect. invoke casts its argument to DialogInterface,
 * checks it is non-null, and returns the shared empty result without touching the dialog.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class PlainDialogCloseAction extends ArityLambda implements ValueCallback {
    public static final PlainDialogCloseAction instance = new PlainDialogCloseAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public PlainDialogCloseAction() {
        super(1);
    }
}
