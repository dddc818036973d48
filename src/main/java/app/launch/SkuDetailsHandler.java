package app.launch;

import com.android.billingclient.api.BillingFlowParams;
import android.view.View;
import com.android.billingclient.api.SkuDetails;
import com.syvabex.surgenow_app.MainActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

/**
 * Launches the billing flow for the product that was looked up; the outcome comes back through
 * MainListener.onPurchasesUpdated.
 */
public final class SkuDetailsHandler extends ArityLambda implements ValueCallback {
    public final MainActivity activity;

    public SkuDetailsHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object obj) {
        SkuDetails skuDetails = (SkuDetails) obj;
        Checks.checkParameter(skuDetails, "skuDetails");
        this.activity.binding.loadingIndicator.setVisibility(View.GONE);
        this.activity.billingClient.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        return EmptyResult.INSTANCE;
    }
}
