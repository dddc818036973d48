// Stand-in for the ride service's sign-in SDK: keeps the access token in SharedPreferences under its key.
package login;

import android.content.Context;
import android.content.SharedPreferences;

import token.TokenData;

public class TokenStore {
    private final SharedPreferences prefs;
    private final String key;

    public TokenStore(Context context, String key) {
        this.prefs = context.getSharedPreferences("uber_tokens", Context.MODE_PRIVATE);
        this.key = key;
    }

    public TokenData getAccessToken() {
        String token = prefs.getString(key, null);
        return token == null ? null : new TokenData(token);
    }

    public void setAccessToken(TokenData accessToken) {
        prefs.edit().putString(key, accessToken.token).apply();
    }
}
