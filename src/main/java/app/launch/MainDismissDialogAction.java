/*
 * Dialog button handler that checks the dialog argument is non-null. It then calls
 * MainActivity.showProgressDialog with false for its activity and returns the shared empty result.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class MainDismissDialogAction extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        MainActivity.showProgressDialog(this.activity, false);
        return EmptyResult.INSTANCE;
    }

    public MainDismissDialogAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
