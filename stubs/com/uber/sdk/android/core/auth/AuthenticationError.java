// Stand-in for the ride service's sign-in SDK: a login error, by the code the redirect carries.
package com.uber.sdk.android.core.auth;

public final class AuthenticationError {
    private final String code;

    private AuthenticationError(String code) {
        this.code = code;
    }

    public static AuthenticationError fromString(String code) {
        return new AuthenticationError(code == null || code.isEmpty() ? "unknown" : code);
    }

    public String toStandardString() {
        return code;
    }
}
