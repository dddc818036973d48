/*
 * Drives MainActivity end to end under Robolectric against a local ride-API server. The tests
 * check the category list, each numbered error and its retry path, the startup dialogs fed from
 * Firestore config, and the info, version and terms buttons. Each test starts from freshApp and a
 * new server, signs in through AppTestSupport, usually feeds a fix, then starts MainActivity and
 * waits on the main looper for asynchronous results. Steps share state through the last_values
 * preferences, which the assertions read back.
 */
package com.syvabex.surgenow_app;

import static com.syvabex.surgenow_app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.uber.sdk.android.core.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ride.RideApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private RideApiServer server;

    @Before
    public void setUp() throws Exception {
        // freshApp comes first, so the singletons it clears are empty before this test touches
        // anything.
        app = freshApp();
        prefs = app.getSharedPreferences("last_values", 0);
        server = RideApiServer.start();
    }

    @After
    public void tearDown() {
        // Each test's server is stopped here, so the next setUp can start its own.
        server.stop();
    }

    @Test
    public void categoriesNearTheUserWithTheSavedOneSelected() throws Exception {
        signedIn(app, "demo-token");
        // The saved category must be in prefs before MainActivity starts for it to be selected
        // once the list loads.
        prefs.edit().putString("uber_category", "Comfort").apply();
        feedFix(app, CALM_LAT, CALM_LNG);
        MainActivity main = startMain(app);
        waitFor(() -> categoriesShown(main));
        assertEquals(View.GONE, main.binding.progressBar.getVisibility());
        assertEquals("UberX", main.binding.categorySpinner.getAdapter().getItem(0));
        assertEquals("Comfort", main.binding.categorySpinner.getSelectedItem());
        // uberPriceMap maps each category name to the id the server returned for it.
        assertEquals("6a1f2b3c-0002-4c4e-9f3a-7b1d2e3f4a52", main.uberPriceMap.get("Comfort"));
        // Startup also writes the API version, the premium flag and the subscription price into
        // last_values.
        assertEquals("v1.2", prefs.getString("uber_api_version", ""));
        assertFalse(prefs.getBoolean("is_premium", true));
        assertEquals("$2.99", prefs.getString("subscription_price", ""));
        assertEquals(View.VISIBLE, main.binding.startButton.getVisibility());
        assertEquals(1.0f, main.binding.mainLogo.getAlpha(), 0f);
    }

    @Test
    public void locationOffAndNoFixEachShowTheirErrorAndRetry() throws Exception {
        signedIn(app, "demo-token");
        locationOn(app, false);
        MainActivity main = startMain(app);
        // With location off, startup asks for a settings resolution through an IntentSender, and
        // cancelling it must give 205.
        ShadowActivity.IntentSenderRequest resolution = shadowOf(main).getLastIntentSenderRequest();
        assertNotNull(resolution);
        shadowOf(main).callOnActivityResult(resolution.requestCode, Activity.RESULT_CANCELED, null);
        assertError(main, 205);

        locationOn(app, true);
        main.binding.retryButton.performClick();
        // Location is now on but no fix is fed, so 31 seconds of looper time outlast the wait for
        // a fix and give 204.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertError(main, 204);

        main.binding.retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This time a fix arrives after the retry, which is enough to load the categories and hide
        // the panel.
        feedFix(app, CALM_LAT, CALM_LNG);
        waitFor(() -> categoriesShown(main));
        assertEquals(View.GONE, main.binding.errorPanel.getVisibility());
    }

    @Test
    public void offlineShows301AndRetriesThroughTheWirelessSettings() throws Exception {
        signedIn(app, "demo-token");
        feedFix(app, CALM_LAT, CALM_LNG);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The real network info is kept so it can be restored. With a null active network, startup
        // shows 301 at once, before any fetch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain(app);
        assertError(main, 301);

        main.binding.retryButton.performClick();
        // Retry on 301 opens the wireless settings for a result instead of fetching again.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.WIRELESS_SETTINGS", settings.intent.getAction());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Returning from settings with the network restored lets the fetch go ahead.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitFor(() -> categoriesShown(main));
    }

    @Test
    public void aRejectedTokenShows401AndSignsInAgain() throws Exception {
        // The server rejects this token, and the 401 arrives only after the request, so the test
        // waits for it.
        signedIn(app, "stale-token");
        feedFix(app, CALM_LAT, CALM_LNG);
        MainActivity main = startMain(app);
        waitFor(() -> main.lastErrorCode == 401);
        assertError(main, 401);

        // Retry on 401 starts LoginActivity for a result instead of fetching again.
        main.binding.retryButton.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The redirect carries an accepted access token in its fragment. LoginActivity's result
        // code and data are handed to MainActivity as if that activity had returned.
        Activity loginActivity = redirectToLogin("com.syvabex.surgenow_app://oauth/callback#access_token=demo-token");
        shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
        waitFor(() -> categoriesShown(main));
    }

    @Test
    public void noProductsShows403AndRetryFetchesAgain() throws Exception {
        signedIn(app, "demo-token");
        // At this fix the server's answer leads to 403.
        feedFix(app, 34.0522, -118.2437);
        MainActivity main = startMain(app);
        waitFor(() -> main.lastErrorCode == 403);
        assertError(main, 403);

        Location moved = new Location("gps");
        moved.setLatitude(CALM_LAT);
        moved.setLongitude(CALM_LNG);
        // Setting lastLocation directly, with no new fix, shows that retry fetches again from the
        // stored location.
        main.lastLocation = moved;
        main.binding.retryButton.performClick();
        waitFor(() -> categoriesShown(main));
    }

    @Test
    public void aRequiredVersionAboveThisOneAsksForTheUpdate() throws Exception {
        signedIn(app, "demo-token");
        Map<String, Object> config = new HashMap<>();
        // A required_version of 31 makes startup show the update dialog, and api_version is stored
        // even then.
        config.put("required_version", 31);
        config.put("api_version", "v1.3");
        seed("config/app", config);
        MainActivity main = startMain(app);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_needs_update), message(update));
        assertEquals("v1.3", prefs.getString("uber_api_version", ""));
        // The positive button opens the store listing and finishes MainActivity.
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.syvabex.surgenow_app", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        MainActivity cancelled = startMain(app);
        // Cancelling the dialog finishes the activity too, so there is no way past it.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());

        // checkActivities(true) makes starting an intent with no handler fail, as on a device
        // without a store, and MainActivity still finishes.
        shadowOf(app).checkActivities(true);
        MainActivity noStore = startMain(app);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(noStore.isFinishing());
    }

    @Test
    public void aNewMessageShowsOnceAndAgainFromItsButton() throws Exception {
        signedIn(app, "demo-token");
        Map<String, Object> config = new HashMap<>();
        config.put("message_id", "welcome");
        // Only message_id is seeded; the text shown is also checked in the stored last_message.
        seed("config/app", config);
        startMain(app);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Surge tracking is back after maintenance.", message(shown));
        assertEquals("Surge tracking is back after maintenance.", prefs.getString("last_message", ""));
        press(shown, AlertDialog.BUTTON_POSITIVE);

        // reset() clears the latest dialog, so null after the second start shows that the same
        // message is not shown again.
        ShadowAlertDialog.reset();
        MainActivity second = startMain(app);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        second.binding.messageButton.performClick();
        assertEquals("Surge tracking is back after maintenance.", message(ShadowAlertDialog.getLatestAlertDialog()));

        // An empty message_id removes last_message on the next start.
        config.put("message_id", "");
        seed("config/app", config);
        startMain(app);
        assertFalse(prefs.contains("last_message"));
    }

    @Test
    public void newerVersionsShowTheBadgeAndTheirNotes() throws Exception {
        signedIn(app, "demo-token");
        MainActivity main = startMain(app);
        // With no versions document seeded, startup reports a newer version and shows the badge.
        assertTrue(prefs.getBoolean("has_new_version", false));
        assertNotNull(main.binding.versionIcon.getDrawable());
        main.binding.versionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        // The notes come one per line, each ending in a newline.
        assertEquals("Faster surge updates.\nNew floating icon.\n", message(notes));
        press(notes, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.syvabex.surgenow_app", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        // Pressing again with activity checking on finds no store, and the app shows the error
        // toast instead of crashing.
        press(notes, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.toast_error_occurred), ShadowToast.getTextOfLatestToast());
        // Checking is switched back off so the steps that follow are not affected.
        shadowOf(app).checkActivities(false);

        // An empty versions/31 document makes the check report no new version and clear the flag.
        seed("versions/31", new HashMap<>());
        main.binding.versionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dialog_no_new_version), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(prefs.getBoolean("has_new_version", true));
    }

    @Test
    public void infoButtonsOpenTheirDialogsAndTheSettings() throws Exception {
        signedIn(app, "demo-token");
        MainActivity main = startMain(app);
        // The two info buttons open their explanation dialogs. Help's positive button starts a
        // VIEW intent, and settings starts SettingsActivity directly, without a dialog.
        main.binding.batterySaverInfo.performClick();
        assertEquals(app.getString(R.string.dialog_battery_saver_explain), message(ShadowAlertDialog.getLatestAlertDialog()));
        main.binding.freeUseInfo.performClick();
        assertEquals(app.getString(R.string.dialog_free_use_text), message(ShadowAlertDialog.getLatestAlertDialog()));
        main.binding.helpButton.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.binding.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingWithTheTermsReturnsToTheWelcomeScreen() throws Exception {
        signedIn(app, "demo-token");
        MainActivity main = startMain(app);
        main.binding.termsButton.performClick();
        // Disagreeing clears terms_accepted and starts WelcomeActivity in a fresh task, with
        // exactly the NEW_TASK and CLEAR_TASK flags.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("terms_accepted", true));
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
    }
}
