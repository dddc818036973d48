/*
 * Background body run through Async.doAsync after a successful login. It queries the user profile
 * with the access token and the endpoint URL. It then posts UberProfileSaveAction to the UI thread
 * with the Bundle the query returned.
 */
package app.launch;

import android.net.Uri;
import android.os.Bundle;

import com.syvabex.surgenow_app.UberQueryUtils;
import com.syvabex.surgenow_app.WelcomeActivity;

import app.ui.Async;
import app.ui.AsyncContext;
import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;
import token.TokenData;

public final class UberProfileFetchTask extends ArityLambda implements ValueCallback {
    public final TokenData accessToken;
    public final Uri.Builder uriBuilder;
    public final WelcomeActivity activity;

    @Override
    public final Object invoke(Object obj) {
        String str;
        Bundle bundle;
        AsyncContext asyncContext = (AsyncContext) obj;
        Checks.checkParameter(asyncContext, "$this$doAsync");
        String accessToken2 = this.accessToken.token;
        // A null token is replaced by the empty string, so the query always receives a non-null
        // token argument.
        if (accessToken2 == null) {
            str = "";
        } else {
            str = accessToken2;
        }
        String uri = this.uriBuilder.toString();
        Checks.checkValue(uri, "uriBuilder.toString()");
        // The Bundle goes to the save step as returned, with no null check here.
        bundle = UberQueryUtils.fetchUserProfile(uri, str);
        Async.uiThread(asyncContext, new UberProfileSaveAction(this.activity, bundle));
        return EmptyResult.INSTANCE;
    }

    public UberProfileFetchTask(TokenData accessToken2, Uri.Builder builder, WelcomeActivity welcomeActivity) {
        super(1);
        this.accessToken = accessToken2;
        this.uriBuilder = builder;
        this.activity = welcomeActivity;
    }
}
