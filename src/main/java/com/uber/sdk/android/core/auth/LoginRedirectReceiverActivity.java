/*
 * Forwards the data URI of the intent that started it to LoginActivity with a fixed set of flags,
 * then finishes immediately, so this activity shows no screen of its own.
 */
package com.uber.sdk.android.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class LoginRedirectReceiverActivity extends Activity {
    public LoginRedirectReceiverActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Uri data = this.getIntent().getData();
        // Reads LoginActivity's static field, which also makes sure that class is initialized.
        String loginActivityValue = LoginActivity.w;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setData(data);
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.finish();
    }
}
