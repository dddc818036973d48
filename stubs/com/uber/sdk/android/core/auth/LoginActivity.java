// Stand-in for the ride service's sign-in SDK: opens the service's authorization page in the browser and waits for
// the redirect, which LoginRedirectReceiverActivity hands back here. A token in the redirect finishes with
// RESULT_OK and the token; an error code finishes cancelled with that code; anything else finishes cancelled.
package com.uber.sdk.android.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import config.SessionConfig;

public class LoginActivity extends Activity {
    public static String w = "ACCESS_TOKEN";
    public static final String EXTRA_ERROR = "ERROR";
    static final String EXTRA_AUTHORIZE_URL = "AUTHORIZE_URL";

    public static Intent newIntent(Context context, SessionConfig config) {
        Uri authorize = Uri.parse("https://auth.uber.com/oauth/v2/authorize").buildUpon()
                .appendQueryParameter("client_id", config.clientId)
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("redirect_uri", config.redirectUri)
                .build();
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_AUTHORIZE_URL, authorize.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            finishWith(getIntent().getData());
        } else if (savedInstanceState == null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_AUTHORIZE_URL))));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            finishWith(intent.getData());
        }
    }

    // The token comes in the fragment of the redirect (response_type=token), an error in its query or fragment.
    private void finishWith(Uri redirect) {
        Uri fields = Uri.parse("?" + (redirect.getEncodedFragment() != null ? redirect.getEncodedFragment() : redirect.getEncodedQuery()));
        String token = fields.getQueryParameter("access_token");
        String error = fields.getQueryParameter("error");
        if (token != null) {
            setResult(RESULT_OK, new Intent().putExtra(w, token));
        } else {
            setResult(RESULT_CANCELED, error == null ? null : new Intent().putExtra(EXTRA_ERROR, error));
        }
        finish();
    }
}
