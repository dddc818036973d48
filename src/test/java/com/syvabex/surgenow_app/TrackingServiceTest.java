/*
 * Robolectric tests of TrackingService on the paused main looper. Each test builds and starts the
 * service as the main screen would, feeds a location fix, and advances the looper by fixed spans.
 * It then reads the posted notifications, the broadcasts and the service fields. A local
 * RideApiServer and a signed-in user are set up per test, with a product id and API version stored
 * in last_values. Notification 1563 carries the surge status and 1564 the free-use messages.
 */
package com.syvabex.surgenow_app;

import static com.syvabex.surgenow_app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import ride.RideApiServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    /**
     * Product id stored in every setUp, also used as the key of the seeded minimum estimate.
     */
    private static final String UBERX = "6a1f2b3c-0001-4c4e-9f3a-7b1d2e3f4a51";
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager notifications;
    private RideApiServer server;

    @Before
    public void setUp() throws Exception {
        app = freshApp();
        prefs = app.getSharedPreferences("last_values", 0);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server = RideApiServer.start();
        signedIn(app, "demo-token");
        prefs.edit().putString("uber_product_id", UBERX).putString("uber_api_version", "v1.2").apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Started as MainActivity starts it, then run up to its first tick.
    private ServiceController<TrackingService> start() {
        // startCommand with flags 0 and start id 1; the idle runs the work it posts at once.
        ServiceController<TrackingService> controller = Robolectric.buildService(TrackingService.class, new Intent(app, TrackingService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void tick() {
        // Advances the looper 20 seconds, the span these tests treat as one tick of the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
    }

    private Intent broadcast(String action) {
        // Searches every broadcast sent so far and returns the first with the action, or null;
        // this helper does not clear the list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private Notification surge() {
        return shadowOf(notifications).getNotification(1563);
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so the mismatch shows in the assertion
        // rather than as an exception.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aSurgeAnswerShowsItsMultiplierAndIcon() throws Exception {
        TrackingService service = start().get();
        // The fix arrives after start, so the notification still reads searching until the looper
        // runs 2.5 s.
        feedFix(app, SURGE_LAT, SURGE_LNG);
        assertEquals(app.getString(R.string.notification_searching), text(surge()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // pendingCount reaching 15 is paired with the 1.5x text checked below.
        waitFor(() -> service.pendingCount == 15);
        assertEquals(app.getString(R.string.notification_surge_detected) + " (1.5x)", text(surge()));
        assertEquals(R.drawable.ic_notification_surge_15, surge().getSmallIcon().getResId());
        assertNotNull(surge().getLargeIcon());
    }

    @Test
    public void withoutAMultiplierTheEstimateIsWeighedAgainstTheMinimum() throws Exception {
        // Seeded before start so the service holds a minimum of 5.0 once the fix comes.
        seed("min_estimates/" + UBERX, Collections.singletonMap("min_estimate", 5.0));
        TrackingService service = start().get();
        feedFix(app, CALM_LAT, CALM_LNG);
        assertEquals(5.0, service.minEstimate, 0.0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // A count of 10 first shows no surge; after one more tick, 14 shows as 1.4x.
        waitFor(() -> service.pendingCount == 10);
        assertEquals(app.getString(R.string.notification_no_surge), text(surge()));
        tick();
        waitFor(() -> service.pendingCount == 14);
        assertEquals(app.getString(R.string.notification_surge_detected) + " (1.4x)", text(surge()));
    }

    @Test
    public void theFreeUseIsWarnedBeforeItsEndAndStopsTheService() throws Exception {
        // No free seconds left, and the warning setting stored as 2, which the service is expected
        // to turn into a 600000 ms, or ten-minute, window.
        prefs.edit().putLong("available_seconds", 0L).apply();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.settings_free_use_end_key), 2).apply();
        TrackingService service = start().get();
        feedFix(app, CALM_LAT, CALM_LNG);
        assertEquals(600000L, service.endingWarningWindow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(app.getString(R.string.notification_free_usage_ending), text(shadowOf(notifications).getNotification(1564)));
        assertNotNull(broadcast("intent_filter_time_ending"));
        // The warning alone does not stop the service; the next tick does, with the tap-to-return
        // text and a stop broadcast.
        assertFalse(shadowOf(service).isStoppedBySelf());

        Thread.sleep(5);
        tick();
        assertEquals(app.getString(R.string.notification_tap_to_return), text(shadowOf(notifications).getNotification(1564)));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNotNull(broadcast("intent_filter_stop_service"));
    }

    @Test
    public void aPremiumUserHasNoLimit() throws Exception {
        // Premium with no free seconds must neither warn nor stop across a full tick.
        prefs.edit().putBoolean("is_premium", true).putLong("available_seconds", 0L).apply();
        TrackingService service = start().get();
        feedFix(app, CALM_LAT, CALM_LNG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tick();
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNull(broadcast("intent_filter_time_ending"));
        assertNull(broadcast("intent_filter_stop_service"));
    }

    @Test
    public void locationOffBroadcastsTheResolutionThatTheMainScreenLaunches() throws Exception {
        // With location off, the service broadcasts a resolution and is not left waiting on a
        // request.
        locationOn(app, false);
        TrackingService service = start().get();
        Intent resolution = broadcast("intent_filter_location_resolution");
        assertNotNull(resolution);
        assertFalse(service.locationRequestPending);

        MainActivity main = startMain(app);
        // The main screen launches the broadcast's PendingIntent and records error code 102; a
        // cancelled result then shows the 504 toast and stops the service.
        main.sendBroadcast(resolution);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, main.pendingErrorCode);
        PendingIntent sent = resolution.getParcelableExtra("location_resolution_status");
        assertEquals(sent.getIntentSender(), shadowOf(main).getLastIntentSenderRequest().intentSender);
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.toast_error_searching_location_504), ShadowToast.getTextOfLatestToast());
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theFloatingIconSnapsToTheNearerEdgeAndKeepsItsPlace() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.settings_floating_icon_key), true).apply();
        // Overlay allowed, icon enabled, and a saved spot of x 0, y 100 that the icon starts from.
        prefs.edit().putInt("floating_icon_x", 0).putInt("floating_icon_y", 100).apply();
        feedFix(app, CALM_LAT, CALM_LNG);
        ServiceController<TrackingService> controller = start();
        TrackingService service = controller.get();
        assertNotNull(service.floatingIconView);
        int width = service.windowManager.getCurrentWindowMetrics().getBounds().width();

        long down = SystemClock.uptimeMillis();
        // The finger goes from (10, 10) to (width − 40, 70), so y moves by 60 from 100 to 160, and
        // x moves far right, so the icon snaps to the right edge at maxX less the margin.
        service.floatingIconView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatingIconView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, width - 40, 70, 0));
        // A press held past 120 ms (the wall clock) is a drag, not a tap.
        Thread.sleep(150);
        service.floatingIconView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, width - 40, 70, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Eight dp in pixels for this display's density: the gap kept from the edge.
        int margin = (int) (8 * app.getResources().getDisplayMetrics().density);
        int maxX = width - service.floatingIconView.getWidth();
        // The snapped place is both saved and applied to the window's layout params.
        assertEquals(maxX - margin, prefs.getInt("floating_icon_x", -1));
        assertEquals(160, prefs.getInt("floating_icon_y", -1));
        assertEquals(maxX - margin, ((android.view.WindowManager.LayoutParams) service.floatingIconView.getLayoutParams()).x);
        // A drag opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A short tap opens the main screen.
        down = SystemClock.uptimeMillis();
        service.floatingIconView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatingIconView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The idle lets pending work finish before destroy, which must drop the icon view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.destroy();
        assertTrue(service.destroyed);
        assertNull(service.floatingIconView);
    }
}
