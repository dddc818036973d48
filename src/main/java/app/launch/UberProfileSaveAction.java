/*
 * UI-thread step after the profile query. It hides the welcome progress bar and stores the
 * profile's uuid, name and email from the Bundle in the activity preferences. It then calls
 * WelcomeActivity.openMainIfComplete$default to move on.
 */
package app.launch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.syvabex.surgenow_app.WelcomeActivity;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;
import views.WelcomeBinding;

public final class UberProfileSaveAction extends ArityLambda implements ValueCallback {
    public final WelcomeActivity activity;
    public final Bundle bundle;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an UberAuthCallback and is only checked; all the data used comes
        // from this object's fields.
        Checks.checkParameter((UberAuthCallback) obj, "it");
        WelcomeBinding welcomeActivityBinding = this.activity.binding;
        if (welcomeActivityBinding != null) {
            ((ProgressBar) welcomeActivityBinding.progressBar).setVisibility(8);
            SharedPreferences sharedPreferences = this.activity.mPrefs;
            if (sharedPreferences != null) {
                Bundle bundle2 = this.bundle;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                Checks.checkValue(edit, "editor");
                // Each key gets bundle.getString of its field, so a missing field stores null
                // under that key, which SharedPreferences treats as removing it.
                edit.putString("uber_user_id", bundle2.getString("uuid"));
                edit.putString("user_name", bundle2.getString("name"));
                edit.putString("user_email", bundle2.getString("email"));
                // apply writes in the background, and the next-screen check follows only after the
                // edit is applied in memory.
                edit.apply();
                WelcomeActivity.openMainIfComplete$default(this.activity, false, 1);
                return EmptyResult.INSTANCE;
            }
            Checks.throwUninitialized("mPrefs");
            throw null;
        }
        Checks.throwUninitialized("binding");
        throw null;
    }

    public UberProfileSaveAction(WelcomeActivity welcomeActivity, Bundle bundle2) {
        super(1);
        this.activity = welcomeActivity;
        this.bundle = bundle2;
    }
}
