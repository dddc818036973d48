// Stand-in for the ride service's sign-in SDK: the session configuration set once per process.
package sdk;

import config.SessionConfig;

public final class SdkSettings {
    public static SessionConfig loginConfig;

    public static void initialize(SessionConfig config) {
        loginConfig = config;
    }
}
