/*
 * Receives the result of the Uber login started from the welcome screen and moves the screen on.
 * Success marks step index 2 of stepCompleted and replaces the login group with a progress bar. It
 * then fetches the user's profile through UberProfileFetchTask, which passes the result to
 * UberProfileSaveAction. Error and cancel both tell the user and re-enable the login button so the
 * login can be tried again.
 */
package app.launch;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.uber.sdk.android.core.auth.AuthenticationError;
import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.WelcomeActivity;

import app.ui.AlertBuilder;
import app.ui.Async;
import intrinsics.Checks;
import login.LoginListener;
import token.TokenData;
import views.WelcomeBinding;

public final class UberAuthCallback implements LoginListener {
    public final WelcomeActivity activity;

    @Override
    public final void onAuthCodeReceived(String str) {
    }

    @Override
    public final void onLoginSuccess(TokenData accessToken) {
        // The step flag is set before the binding checks, so it stays set even if a null binding
        // stops the method.
        this.activity.stepCompleted[2] = true;
        WelcomeBinding welcomeActivityBinding = this.activity.binding;
        if (welcomeActivityBinding != null) {
            welcomeActivityBinding.uberGroup.setVisibility(View.GONE);
            WelcomeBinding welcomeActivityBinding2 = this.activity.binding;
            if (welcomeActivityBinding2 != null) {
                welcomeActivityBinding2.progressBar.setVisibility(View.VISIBLE);
                // Only a builder for the fixed profile endpoint is passed on. The access token
                // travels with UberProfileFetchTask, which hands both to the profile query.
                Uri.Builder buildUpon = Uri.parse("https://api.uber.com/v1.2/me").buildUpon();
                // Load the user's profile off the main thread
                Async.doAsync$default(this, null, new UberProfileFetchTask(accessToken, buildUpon, this.activity), 1);
                return;
            }
            Checks.throwUninitialized("binding");
            throw null;
        }
        Checks.throwUninitialized("binding");
        throw null;
    }

    @Override
    public final void onLoginError(AuthenticationError authenticationError) {
        // An expired_jwt error gets a fixed localized title and message. Any other error shows its
        // standard string as the message under the same title. In both cases the single OK
        // button's handler only checks its argument.
        if (Checks.areEqual(authenticationError.toStandardString(), "expired_jwt")) {
            WelcomeActivity welcomeActivity = this.activity;
            Integer valueOf = Integer.valueOf(R.string.welcome_dialog_uber_login_error_title);
            Checks.checkArgument(welcomeActivity, "$receiver");
            AlertBuilder alertBuilder = new AlertBuilder(welcomeActivity);
            if (valueOf != null) {
                alertBuilder.builder.setTitle(valueOf.intValue());
            }
            alertBuilder.builder.setMessage(R.string.welcome_dialog_uber_login_error_message);
            Checks.checkParameter(alertBuilder, "$this$alert");
            alertBuilder.positiveButton(android.R.string.ok, OkDialogCloseAction.instance);
            alertBuilder.show();
        } else {
            WelcomeActivity welcomeActivity2 = this.activity;
            String standardString = authenticationError.toStandardString();
            Checks.checkValue(standardString, "error.toStandardString()");
            String string = this.activity.getString(R.string.welcome_dialog_uber_login_error_title);
            Checks.checkArgument(welcomeActivity2, "$receiver");
            Checks.checkArgument(standardString, "message");
            AlertBuilder alertBuilder2 = new AlertBuilder(welcomeActivity2);
            if (string != null) {
                alertBuilder2.builder.setTitle(string);
            }
            alertBuilder2.builder.setMessage(standardString);
            Checks.checkParameter(alertBuilder2, "$this$alert");
            alertBuilder2.positiveButton(android.R.string.ok, UberLoginErrorDismissAction.instance);
            alertBuilder2.show();
        }
        // Runs after either alert, so the login button is enabled again whatever the error was.
        WelcomeBinding welcomeActivityBinding = this.activity.binding;
        if (welcomeActivityBinding != null) {
            welcomeActivityBinding.uberButton.setEnabled(true);
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }

    @Override
    public final void onLoginCancelled() {
        // Cancel shows a short permission-denied toast and re-enables the login button, with no
        // alert.
        Toast.makeText(this.activity, R.string.toast_permission_denied, 0).show();
        WelcomeBinding welcomeActivityBinding = this.activity.binding;
        if (welcomeActivityBinding != null) {
            welcomeActivityBinding.uberButton.setEnabled(true);
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Keeps the welcome activity whose binding and step flags the callbacks update.
     */
    public UberAuthCallback(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }
}
