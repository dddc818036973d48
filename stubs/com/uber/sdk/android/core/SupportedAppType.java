// Stand-in for the ride service's sign-in SDK: the apps a login may go through.
package com.uber.sdk.android.core;

public enum SupportedAppType {
    UBER,
    UBER_EATS
}
