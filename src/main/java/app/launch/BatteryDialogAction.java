/*
 * Shared handler for the OK button of the battery saver explanation dialog. It only checks that
 * the dialog argument is non-null, then returns the shared empty result, so pressing OK simply
 * closes the dialog.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class BatteryDialogAction extends ArityLambda implements ValueCallback {
    public static final BatteryDialogAction instance = new BatteryDialogAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public BatteryDialogAction() {
        super(1);
    }
}
