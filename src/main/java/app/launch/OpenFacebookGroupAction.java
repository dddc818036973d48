/*
 * Help dialog positive button handler. It starts a VIEW intent for a fixed web page address from
 * its activity, lets the system pick the app, and returns the shared empty result. The dialog
 * argument is only checked to be non-null.
 */
package app.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvabex.surgenow_app.MainActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class OpenFacebookGroupAction extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/groups/examplegroup")));
        return EmptyResult.INSTANCE;
    }

    public OpenFacebookGroupAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
