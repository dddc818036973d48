package app.launch;

import com.syvabex.surgenow_app.MainActivity;
import com.uber.sdk.android.core.auth.AuthenticationError;

import login.LoginListener;
import token.TokenData;

/**
 * Sign-in again from the main screen's retry: success fetches the estimates with the new token,
 * an error or a cancel shows error 402, whose retry signs in again.
 */
public final class UberLoginCallback implements LoginListener {
    public final MainActivity activity;

    public UberLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(TokenData accessToken) {
        this.activity.fetchUberEstimate();
    }

    @Override
    public void onLoginError(AuthenticationError error) {
        this.activity.showError(402);
    }

    @Override
    public void onLoginCancelled() {
        this.activity.showError(402);
    }

    @Override
    public void onAuthCodeReceived(String authorizationCode) {
    }
}
