// Stand-in for the ride service's sign-in SDK: what a login tells its caller.
package login;

import com.uber.sdk.android.core.auth.AuthenticationError;

import token.TokenData;

public interface LoginListener {
    void onLoginCancelled();

    void onLoginError(AuthenticationError error);

    void onLoginSuccess(TokenData accessToken);

    void onAuthCodeReceived(String authorizationCode);
}
