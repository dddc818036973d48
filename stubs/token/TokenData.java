// Stand-in for the ride service's sign-in SDK: an access token as the SDK stores it.
package token;

public class TokenData {
    public final String token;

    public TokenData(String token) {
        this.token = token;
    }
}
