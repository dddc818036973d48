// Stand-in for the ride service's sign-in SDK: starts LoginActivity for a result and turns that result into the
// listener's calls, storing a received token first.
package login;

import android.app.Activity;
import android.content.Intent;

import com.uber.sdk.android.core.SupportedAppType;
import com.uber.sdk.android.core.auth.AuthenticationError;
import com.uber.sdk.android.core.auth.LoginActivity;

import config.SessionConfig;
import token.TokenData;

import java.util.ArrayList;
import java.util.List;

public class LoginController {
    /**
     * authTypes is never read in this stub, so login always goes through the browser page, whereas
     * the real sign-in SDK can also sign in through an installed app of the service.
     */
    public List<SupportedAppType> authTypes = new ArrayList<>();
    private final TokenStore tokenStore;
    private final LoginListener listener;
    private final SessionConfig config;
    private final int requestCode;

    public LoginController(TokenStore tokenStore, LoginListener listener, SessionConfig config, int requestCode) {
        this.tokenStore = tokenStore;
        this.listener = listener;
        this.config = config;
        this.requestCode = requestCode;
    }

    public void login(Activity activity) {
        activity.startActivityForResult(LoginActivity.newIntent(activity, config), requestCode);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        String token = data == null ? null : data.getStringExtra(LoginActivity.w);
        String error = data == null ? null : data.getStringExtra(LoginActivity.EXTRA_ERROR);
        if (resultCode == Activity.RESULT_OK && token != null) {
            TokenData accessToken = new TokenData(token);
            tokenStore.setAccessToken(accessToken);
            listener.onLoginSuccess(accessToken);
        } else if (error != null) {
            listener.onLoginError(AuthenticationError.fromString(error));
        } else {
            listener.onLoginCancelled();
        }
    }
}
