/*
 * Robolectric tests that drive the start, subscribe, video and stop controls of MainActivity
 * against a local RideApiServer, a signed-in demo user and a fixed location fix. Each test then
 * reads the outcome from the last_values preferences, the dialogs, and the started or stopped
 * services. Trial state is seeded per test as timestamps relative to a now captured when the
 * instance is built, so time checks allow up to 60 seconds of drift where the app reads its own
 * clock. Posted work runs only when the main looper is idled, so each click that opens a dialog is
 * followed by an idle before the dialog is read.
 */
package com.syvabex.surgenow_app;

import static com.syvabex.surgenow_app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.launch.AdManager;
import app.launch.MainListener;
import ride.RideApiServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingControlTest {
    /**
     * Seconds in a day, matching the seconds-based timestamps and stored times.
     */
    private static final long DAY = 86400L;
    private Application app;
    private SharedPreferences prefs;
    private RideApiServer server;
    /**
     * Seconds since the epoch, taken once per test instance; seeded times and expected ends are
     * offsets from it.
     */
    private final long now = System.currentTimeMillis() / 1000L;

    @Before
    public void setUp() throws Exception {
        app = freshApp();
        prefs = app.getSharedPreferences("last_values", 0);
        // A fresh server per test, stopped in tearDown so the next test can start its own.
        server = RideApiServer.start();
        signedIn(app, "demo-token");
        feedFix(app, CALM_LAT, CALM_LNG);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only once categories are shown, so tests can pick one by spinner position.
     */
    private MainActivity mainWithCategories() throws Exception {
        MainActivity main = startMain(app);
        waitFor(() -> categoriesShown(main));
        // Binding to a service that may run is not a start.
        shadowOf(app).clearStartedServices();
        return main;
    }

    /**
     * Builds a trial record whose start and last use both lie trialSecondsAgo before now; a null
     * rewardSecondsAgo leaves reward_time out of the record.
     */
    private void seedTrial(long trialSecondsAgo, Long rewardSecondsAgo) {
        Map<String, Object> trial = new HashMap<>();
        trial.put("trial_time", new Timestamp(now - trialSecondsAgo, 0));
        trial.put("last_time", new Timestamp(now - trialSecondsAgo, 0));
        if (rewardSecondsAgo != null) {
            trial.put("reward_time", new Timestamp(now - rewardSecondsAgo, 0));
        }
        seed("trial_v3/rider-1", trial);
    }

    private void assertTrackingStarted() {
        // Takes the next queued start, so each call checks one start in order and throws on the
        // null intent if none happened.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aNewUserAcceptsTheTrialAndTrackingStarts() throws Exception {
        MainActivity main = mainWithCategories();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network is saved, then removed, so the click fails with error 302 and the
        // button stays usable; it is put back before the second try.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.binding.startButton.performClick();
        assertError(main, 302);
        assertTrue(main.binding.startButton.isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Position 1 is expected to store the Comfort category and the product id checked below.
        main.binding.categorySpinner.setSelection(1);
        main.binding.batterySaverCheckBox.setChecked(true);
        main.binding.startButton.performClick();
        // The button is disabled while the trial request runs; the idle lets the queued work show
        // the offer dialog.
        assertFalse(main.binding.startButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_trial_message), message(offer));
        press(offer, AlertDialog.BUTTON_POSITIVE);

        assertEquals("rider-1", prefs.getString("uber_id_registered", ""));
        long until = prefs.getLong("available_until", 0L);
        // Accepting sets the end seven days from now, within a minute of the test's clock: for now
        // = 1,000,000 the end must lie near 1,604,800.
        assertTrue(Math.abs(until - (now + 7 * DAY)) < 60);
        assertEquals("Comfort", prefs.getString("uber_category", ""));
        assertEquals("6a1f2b3c-0002-4c4e-9f3a-7b1d2e3f4a52", prefs.getString("uber_product_id", ""));
        assertTrue(prefs.getBoolean("battery_saver", false));
        assertTrackingStarted();
        assertTrue(main.binding.startButton.isEnabled());
    }

    @Test
    public void declinedTrialReEnablesTheButtonAndStartsNothing() throws Exception {
        MainActivity main = mainWithCategories();
        main.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.binding.startButton.isEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anEndedTrialShowsTheEndedDialogAndDoesNotStart() throws Exception {
        // Eight days ago is past the seven-day trial, so the ended dialog shows instead of a
        // start.
        seedTrial(8 * DAY, null);
        MainActivity main = mainWithCategories();
        main.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the ended text followed by the price text filled with $2.99.
        assertEquals(app.getString(R.string.dialog_trial_ended) + app.getString(R.string.dialog_subscription_price, "$2.99"), message(ended));
        assertEquals(app.getString(R.string.dialog_button_watch_video), ended.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(main.binding.startButton.isEnabled());
        assertNull(shadowOf(app).getNextStartedService());

        // Its video goes on starting once the reward is paid.
        press(ended, AlertDialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // The paid reward sets exactly 9000 free seconds.
        assertEquals(9000L, prefs.getLong("available_seconds", 0L));
        assertTrackingStarted();
    }

    @Test
    public void trialDaysLeftAndTheRewardWindowLetTheStartThrough() throws Exception {
        seedTrial(3 * DAY, null);
        MainActivity main = mainWithCategories();
        main.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A trial begun three days ago leaves 7 − 3 = 4 days, shown in the dialog and stored as
        // about four days of seconds.
        assertEquals(app.getString(R.string.dialog_trial_remaining, 4) + app.getString(R.string.dialog_subscription_price, "$2.99"),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(Math.abs(prefs.getLong("available_seconds", 0L) - 4 * DAY) < 60);
        assertTrackingStarted();

        // Now the trial is ten days old, but a reward paid 1000 seconds ago still covers 9000 −
        // 1000 = 8000 seconds; the reset lets the null check below prove that no dialog appeared.
        seedTrial(10 * DAY, 1000L);
        ShadowAlertDialog.reset();
        main.binding.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Math.abs(prefs.getLong("available_seconds", 0L) - 8000L) < 60);
        // Exact, because the end is the seeded reward time plus 9000, and both come from the same
        // now.
        assertEquals(now - 1000L + 9000L, prefs.getLong("available_until", 0L));
        assertTrackingStarted();
    }

    @Test
    public void subscribingAnswersUnpaid() throws Exception {
        MainActivity main = mainWithCategories();
        main.binding.subscribeButton.performClick();
        // Set at the click and cleared only after the looper runs the answer.
        assertTrue(main.isTrialRequestPending);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isTrialRequestPending);
        // Defaults are the opposite of the expected values, so an unwritten key fails the check.
        assertFalse(prefs.getBoolean("is_premium", true));
        assertEquals("", prefs.getString("purchase_token", "none"));
        assertEquals(View.VISIBLE, main.binding.subscribeButton.getVisibility());
    }

    @Test
    public void aPurchaseHandedToTheListenerMakesTheUserPremium() throws Exception {
        MainActivity main = mainWithCategories();
        MainListener purchases = new MainListener(main, 0);
        // A purchase whose JSON state is 4 must not grant premium; the one with state 0 and token
        // tok-1 must.
        purchases.onPurchasesUpdated(new BillingResult(0), Arrays.asList(new Purchase("{\"purchaseState\":4,\"token\":\"pending\"}", "")));
        assertFalse(prefs.getBoolean("is_premium", true));

        purchases.onPurchasesUpdated(new BillingResult(0), Arrays.asList(new Purchase("{\"purchaseState\":0,\"acknowledged\":false,\"token\":\"tok-1\"}", "")));
        assertTrue(prefs.getBoolean("is_premium", false));
        assertEquals("tok-1", prefs.getString("purchase_token", ""));
        assertEquals(View.GONE, main.binding.subscribeButton.getVisibility());
        assertEquals(app.getString(R.string.main_premium), main.binding.availableText.getText().toString());
    }

    @Test
    public void theRewardedVideoAdds9000Seconds() throws Exception {
        seedTrial(2 * DAY, null);
        MainActivity main = mainWithCategories();
        main.binding.videoButton.performClick();
        // Before the time-ending broadcast the click shows no dialog; after the broadcast the
        // button must be visible.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        app.sendBroadcast(new Intent("intent_filter_time_ending"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.binding.videoButton.getVisibility());

        main.binding.videoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the video dialog pays the reward.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9000L, prefs.getLong("available_seconds", 0L));
        // The end is 9000 seconds after the test's now, within a minute.
        assertTrue(Math.abs(prefs.getLong("available_until", 0L) - (now + 9000L)) < 60);
        // This path only extends the time; unlike the ended-trial dialog, it starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void offlineTheVideoFailsAndCanBeStopped() throws Exception {
        MainActivity main = mainWithCategories();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without a network the progress dialog turns into the unable-to-load message.
        MainActivity.showProgressDialog(main, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dialog_unable_load_video), message(ShadowAlertDialog.getLatestAlertDialog()));

        // Loading again while still offline gives a dialog whose negative button sets the static
        // ads_disabled flag on AdManager.
        AdManager.INSTANCE.loadAd(main, true);
        shadowOf(Looper.getMainLooper()).idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AdManager.ads_disabled);
    }

    @Test
    public void theScreenBindsToARunningServiceAndStopsIt() throws Exception {
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        Intent bind = new Intent(app, TrackingService.class);
        // Registers the service's binder for this intent, so the bind the screen makes at start
        // connects to this already-created service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, TrackingService.class), service.onBind(bind));
        MainActivity main = startMain(app);
        shadowOf(Looper.getMainLooper()).idle();
        // A bound running service shows the running status and the stop button.
        assertTrue(main.isServiceBound);
        assertEquals(app.getString(R.string.main_running), main.binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, main.binding.stopButton.getVisibility());

        main.binding.stopButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop must stop the service and unbind, returning the screen to stopped with start
        // visible.
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(main.isServiceBound);
        assertEquals(app.getString(R.string.main_stopped), main.binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, main.binding.startButton.getVisibility());
    }
}
