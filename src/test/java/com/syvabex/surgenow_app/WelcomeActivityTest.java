/*
 * Drives WelcomeActivity under Robolectric through its four onboarding steps and checks when and
 * how it hands over to MainActivity. The four steps are location permission, notification
 * settings, sign-in through LoginActivity and terms. A RideApiServer is started before each test
 * and stopped after it. launch builds a resumed WelcomeActivity from the package's launch intent,
 * and signIn clicks the sign-in button, sends a LoginActivity through a redirect URI and passes
 * its result back. startedMain builds the MainActivity that the welcome screen started. The
 * "last_values" preferences, the granted permission and the token store carry over between
 * launches in one test, so a second launch can find every step done.
 */
package com.syvabex.surgenow_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uber.sdk.android.core.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ride.RideApiServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Redirect URI for the simulated login, to which the tests append a suffix: a fragment
     * carrying access_token signs in, and a query carrying error makes the login fail.
     */
    private static final String REDIRECT = "com.syvabex.surgenow_app://oauth/callback";
    private final Application app = RuntimeEnvironment.getApplication();
    private RideApiServer server;

    @Before
    public void startRideApi() throws Exception {
        server = RideApiServer.start();
    }

    /**
     * Runs after every test, whether it passed or failed, so each test works against a server of
     * its own.
     */
    @After
    public void stopRideApi() {
        server.stop();
    }

    static WelcomeActivity launch(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        // Anything it starts on launch, such as MainActivity once every step is done, is therefore
        // already queued in its shadow when this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    // Sends the sign-in button's login through the redirect, as the browser would, and hands LoginActivity's result back.
    private void signIn(WelcomeActivity welcome, String redirect) {
        welcome.binding.uberButton.performClick();
        // The button must turn off as soon as a login is under way, and
        // loginErrorsAndCancelReEnableTheButton checks that each outcome turns it back on.
        assertFalse(welcome.binding.uberButton.isEnabled());
        // The started-for-result intent is kept because receiveResult uses it to match the request
        // code that onActivityResult receives.
        ShadowActivity.IntentForResult login = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity loginActivity = AppTestSupport.redirectToLogin(redirect);
        // LoginActivity must have finished after the redirect, so its result code and data are
        // final before they are handed back.
        assertTrue(loginActivity.isFinishing());
        shadowOf(welcome).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
    }

    @Test
    public void allFourStepsLeadToTheMainScreen() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start off so the notification step is open at launch. They are turned on
        // before that step's result comes back, as a user would do on the settings screen.
        shadowOf(notifications).setNotificationsEnabled(false);
        WelcomeActivity welcome = launch(app);
        // Nothing is done yet: no permission, notifications off, no token and terms not accepted,
        // so every step's group shows.
        for (View group : new View[]{welcome.binding.locationGroup, welcome.binding.notificationGroup, welcome.binding.uberGroup, welcome.binding.termsGroup}) {
            assertEquals(View.VISIBLE, group.getVisibility());
        }

        welcome.binding.locationButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric grants nothing when a permission is requested, so the grant is made here
        // before the result is delivered, keeping the app's permission state in line with the
        // result array.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, welcome.binding.locationGroup.getVisibility());

        welcome.binding.notificationButton.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        shadowOf(notifications).setNotificationsEnabled(true);
        // RESULT_OK with no data stands for the return from the settings screen. Notifications
        // were enabled just before it, so the step counts as done.
        shadowOf(welcome).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, welcome.binding.notificationGroup.getVisibility());

        signIn(welcome, REDIRECT + "#access_token=demo-token&token_type=Bearer");
        SharedPreferences prefs = app.getSharedPreferences("last_values", 0);
        // The profile fields are stored some time after the login result. The test therefore polls
        // until user_email appears before reading the three values.
        AppTestSupport.waitFor(() -> prefs.contains("user_email"));
        assertEquals("ada.rider@example.com", prefs.getString("user_email", ""));
        assertEquals("Ada Rider", prefs.getString("user_name", ""));
        assertEquals("YWRhLnJpZGVyQGV4YW1wbGUuY29t\n", prefs.getString("uber_user_id", ""));
        // The token taken from the redirect fragment must be what the token store under
        // "defaultAccessToken" returns.
        assertEquals("demo-token", new login.TokenStore(app, "defaultAccessToken").getAccessToken().token);
        assertEquals(View.GONE, welcome.binding.uberGroup.getVisibility());
        // While terms are still open, no MainActivity may have started. The loop also drains the
        // queue, so the getNextStartedActivity call below sees only what the terms button starts.
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("MainActivity"));
        }

        welcome.binding.termsButton.performClick();
        assertTrue(prefs.getBoolean("terms_accepted", false));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // This is exact equality: NEW_TASK with CLEAR_TASK and no other flag, so the welcome
        // screen does not stay behind in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        // A second launch with every step done goes straight on, without animation.
        WelcomeActivity again = launch(app);
        // The application is the same, so the permission, notification state, token and
        // terms_accepted persist, and the new instance starts MainActivity during setup.
        Intent straightOn = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), straightOn.getComponent().getClassName());
        // Only the NO_ANIMATION bit is checked, so other flags may be set alongside it.
        assertTrue((straightOn.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    // Sign-in and each later launch store one uber_user_id, so the trial begun after sign-in is found again.
    @Test
    public void aSecondLaunchFindsTheTrialOfTheFirst() throws Exception {
        AppTestSupport.freshApp();
        SharedPreferences prefs = app.getSharedPreferences("last_values", 0);
        // Terms and location are settled in advance, so sign-in is the step that completes the
        // screen and leaves MainActivity started for startedMain.
        prefs.edit().putBoolean("terms_accepted", true).apply();
        AppTestSupport.feedFix(app, AppTestSupport.CALM_LAT, AppTestSupport.CALM_LNG);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = launch(app);
        signIn(welcome, REDIRECT + "#access_token=demo-token&token_type=Bearer");
        AppTestSupport.waitFor(() -> prefs.contains("user_email"));
        // Kept so that the second launch can be shown to leave the same id in place.
        String userId = prefs.getString("uber_user_id", "");
        MainActivity main = startedMain(welcome);
        main.binding.startButton.performClick();
        // Runs what the start button posted to the main looper, so the trial dialog exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_trial_message), AppTestSupport.message(offer));
        // Accepting the offer must start a service. startedMain cleared the earlier services, so
        // this check sees only that one.
        AppTestSupport.press(offer, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(app).getNextStartedService());
        main.binding.stopButton.performClick();

        // Every step is done, so the second launch goes straight to MainActivity, and startedMain
        // builds it from that intent.
        MainActivity again = startedMain(launch(app));
        assertEquals(userId, prefs.getString("uber_user_id", ""));
        again.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This time the dialog shows the remaining-trial text formatted with 7, followed by the
        // price text with "$2.99". A service starts without any button being pressed, which shows
        // that the trial begun on the first launch was found again.
        assertEquals(app.getString(R.string.dialog_trial_remaining, 7) + app.getString(R.string.dialog_subscription_price, "$2.99"),
                AppTestSupport.message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Builds the MainActivity from the intent the welcome screen started and waits until its
     * categories are on screen. It then clears the services started so far, so a later
     * getNextStartedService sees only what the start button causes.
     */
    private MainActivity startedMain(WelcomeActivity welcome) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.categoriesShown(main));
        shadowOf(app).clearStartedServices();
        return main;
    }

    @Test
    public void aRefusedPermissionLeavesTheStepOpen() {
        WelcomeActivity welcome = launch(app);
        welcome.binding.locationButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Index 0 of stepCompleted is the location step, the first of the four groups.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.stepCompleted[0]);
        assertEquals(View.VISIBLE, welcome.binding.locationGroup.getVisibility());
    }

    @Test
    public void loginErrorsAndCancelReEnableTheButton() {
        WelcomeActivity welcome = launch(app);
        // expired_jwt is shown as the app's own login error text, whereas invalid_scope at the
        // second attempt is shown as the raw code.
        signIn(welcome, REDIRECT + "?error=expired_jwt");
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.welcome_dialog_uber_login_error_message),
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        // The button comes back on together with the error dialog, so the user can try again.
        assertTrue(welcome.binding.uberButton.isEnabled());
        // The first dialog is closed before the second attempt, which opens a dialog of its own.
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        signIn(welcome, REDIRECT + "?error=invalid_scope");
        assertEquals("invalid_scope", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(welcome.binding.uberButton.isEnabled());

        // A cancel never reaches LoginActivity: the login intent gets RESULT_CANCELED with no
        // data, and the activity answers with the same toast as a refused permission.
        welcome.binding.uberButton.performClick();
        ShadowActivity.IntentForResult login = shadowOf(welcome).getNextStartedActivityForResult();
        shadowOf(welcome).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.binding.uberButton.isEnabled());
        // Step 2, sign-in, stays open, and the result handler is kept, so a later sign-in can
        // still be received.
        assertFalse(welcome.stepCompleted[2]);
        assertNotNull(welcome.authResultHandler);
    }
}
