package app.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvabex.surgenow_app.MainActivity;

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
        mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Checks.concat("market://details?id=", mainActivity.getPackageName()))));
        return EmptyResult.INSTANCE;
    }

    public OpenStoreListingAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
