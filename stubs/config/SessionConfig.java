// Stand-in for the ride service's sign-in SDK: the app's client id and redirect URI.
package config;

public class SessionConfig {
    public final String clientId;
    public final String redirectUri;

    public SessionConfig(String clientId, String redirectUri) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }
}
