/*
 * Dialog button handler that opens this app's page in the store app, using a market details URI
 * built from the running package name. If no activity can handle that URI, the
 * ActivityNotFoundException is caught and a short error toast is shown instead.
 */
package app.launch;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class OpenStoreListingAction extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        MainActivity mainActivity = this.activity;
        try {
            // The package name is appended as is, so a package a.b gives a details URI ending in
            // id=a.b.
            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Checks.concat("market://details?id=", mainActivity.getPackageName()))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mainActivity, R.string.toast_error_occurred, Toast.LENGTH_SHORT).show();
        }
        return EmptyResult.INSTANCE;
    }

    public OpenStoreListingAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
