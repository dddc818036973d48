/*
 * Handler for the "not now" button of the help dialog. It checks that the dialog argument is
 * non-null, does nothing else, and returns the shared empty result.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class HelpDialogCancelAction extends ArityLambda implements ValueCallback {
    public static final HelpDialogCancelAction instance = new HelpDialogCancelAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public HelpDialogCancelAction() {
        super(1);
    }
}
