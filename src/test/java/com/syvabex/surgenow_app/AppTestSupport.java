/*
 * Gives the Robolectric tests a known starting point and ways to drive the app from outside.
 * freshApp clears process-wide singletons and must run first in a test. signedIn then stores the
 * prefs, token and permission that let MainActivity start as a returning user, feedFix and
 * locationOn control what LocationManager reports, and seed writes Firestore documents. waitFor,
 * press and the assert helpers move the main looper forward until asynchronous work has landed.
 */
package com.syvabex.surgenow_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.launch.AdManager;
import login.TokenStore;
import token.TokenData;

// Helpers for the tests: a signed-in user, fixes fed through LocationManager, MainActivity started as WelcomeActivity starts it.
final class AppTestSupport {
    static final double SURGE_LAT = 40.7580, SURGE_LNG = -73.9855;
    static final double CALM_LAT = 40.7000, CALM_LNG = -74.0100;

    // The stand-ins keep process-wide state, which Robolectric does not reset between tests.
    static Application freshApp() throws Exception {
        // Reflection sets the cached static Firestore instance to null, so getInstance in this
        // test cannot hand back the object an earlier test filled.
        java.lang.reflect.Field store = FirebaseFirestore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // AdManager's video field and its ads_disabled flag are reset the same way, for the same
        // reason.
        java.lang.reflect.Field video = AdManager.class.getDeclaredField("video");
        video.setAccessible(true);
        video.set(AdManager.INSTANCE, null);
        AdManager.ads_disabled = false;
        return RuntimeEnvironment.getApplication();
    }

    static void signedIn(Application app, String token) {
        app.getSharedPreferences("last_values", 0).edit().putString("uber_user_id", "rider-1")
                .putString("user_email", "ada.rider@example.com").putBoolean("terms_accepted", true).apply();
        // The token is stored under defaultAccessToken. The tests pass "demo-token" here for an
        // accepted sign-in and "stale-token" for one the server rejects.
        new TokenStore(app, "defaultAccessToken").setAccessToken(new TokenData(token));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void feedFix(Application app, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        // Both clocks are stamped with the current time, so the fix does not look old whichever
        // time the app reads.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Location is switched on before the fix is simulated, so every feedFix also undoes an
        // earlier locationOn(app, false).
        locationOn(app, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static void locationOn(Application app, boolean on) {
        org.robolectric.shadows.ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The global switch and both the GPS and network providers change together, so the app
        // sees one state whichever it queries.
        location.setLocationEnabled(on);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    static MainActivity startMain(Application app) {
        Intent intent = new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() runs create, start, post-create and resume and makes the window visible, so
        // click listeners are live when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void seed(String path, java.util.Map<String, Object> fields) {
        // Idling the main looper runs whatever the write posted there before the caller continues.
        FirebaseFirestore.getInstance().document(path).set(fields);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertError(MainActivity main, int code) {
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, main.binding.errorPanel.getVisibility());
        // Compares against main_error_code formatted with the code, so editing that string
        // resource does not break the check.
        org.junit.Assert.assertEquals(main.getString(R.string.main_error_code, code), main.binding.errorText.getText().toString());
    }

    static boolean categoriesShown(MainActivity main) {
        // A null adapter means nothing is loaded yet, and any count other than two also counts as
        // not shown.
        return main.binding.categorySpinner.getAdapter() != null && main.binding.categorySpinner.getAdapter().getCount() == 2;
    }

    static String message(android.app.AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // Dialog buttons hand their click to the main looper.
    static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Sends a redirect as the browser would; LoginRedirectReceiverActivity hands it to LoginActivity, which finishes.
    static android.app.Activity redirectToLogin(String redirect) {
        // The receiver is only created. The intent it starts is taken from its shadow and used to
        // build LoginActivity, whose result the caller forwards to MainActivity.
        android.app.Activity receiver = Robolectric.buildActivity(com.uber.sdk.android.core.auth.LoginRedirectReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(redirect))).create().get();
        return Robolectric.buildActivity(com.uber.sdk.android.core.auth.LoginActivity.class, shadowOf(receiver).getNextStartedActivity()).create().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper every 10 ms so that results posted
        // there from other threads get run. The final assert makes a timeout fail the test instead
        // of passing silently.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
