/*
 * Dialog button handler that asks its activity to request the trial status again, the same call
 * the main screen's loading click makes. The dialog argument is only checked to be non-null.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class MainReloadDialogAction extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        MainActivity mainActivity = this.activity;
        int i = MainActivity.defaultFlag;
        mainActivity.requestTrialStatus();
        return EmptyResult.INSTANCE;
    }

    public MainReloadDialogAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
