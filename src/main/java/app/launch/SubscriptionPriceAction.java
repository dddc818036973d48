/*
 * Callback that receives billing SkuDetails and saves its formatted price string in the activity
 * preferences under subscription_price. It uses apply, so the write reaches storage in the
 * background.
 */
package app.launch;

import android.content.SharedPreferences;

import com.android.billingclient.api.SkuDetails;
import com.syvabex.surgenow_app.MainActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class SubscriptionPriceAction extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object obj) {
        SkuDetails skuDetails = (SkuDetails) obj;
        Checks.checkParameter(skuDetails, "skuDetails");
        SharedPreferences sharedPreferences = this.activity.prefs;
        // A null prefs field goes to Checks.throwUninitialized, and no price is stored.
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("subscription_price", skuDetails.getPrice()).apply();
            return EmptyResult.INSTANCE;
        }
        Checks.throwUninitialized("mPrefs");
        throw null;
    }

    public SubscriptionPriceAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
