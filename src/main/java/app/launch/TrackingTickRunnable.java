/*
 * A tick that reschedules itself on a Handler every 20 s. Each run first ends the loop if the
 * service is destroyed. It then compares the time since lastCheckTime with the free-usage limit,
 * posting a one-time ending warning or, past the limit, a times-up notification, stopSelf and a
 * stop broadcast. If an access token is set and a location is known, it turns the query angle,
 * builds a price-estimate URL from the location to a nearby point, and passes it to
 * UberEstimateFetcher through Async.doAsync$default.
 */
package app.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.TrackingService;

public final class TrackingTickRunnable implements Runnable {
  public final Handler handler;
  public final TrackingService service;

  public TrackingTickRunnable(TrackingService trackingService, Handler handler) {
    this.service = trackingService;
    this.handler = handler;
  }

  @Override
  public void run() {
    boolean z;
    boolean z2;
    boolean z3;
    double d;
    double d2;
    TrackingService trackingService = this.service;
    // removeCallbacks drops any pending post of this runnable. Returning before the repost at the
    // end stops the loop.
    if (trackingService.destroyed) {
      this.handler.removeCallbacks(this);
      return;
    }
    long j2 = trackingService.lastCheckTime;
    long currentTimeMillis = System.currentTimeMillis() - j2;
    // The warning fires while limitReached is set and the time left is under endingWarningWindow.
    // Clearing the flag makes it fire once. Example: limit 600000 ms, 540000 ms elapsed and a
    // window of 120000 ms leave 60000, so it fires.
    if (trackingService.limitReached
            && trackingService.freeUsageLimit - currentTimeMillis < trackingService.endingWarningWindow) {
      this.service.limitReached = false;
      String string = this.service.getString(R.string.notification_free_usage_ending);
      i1.a_2.c(string, "getString(R.string.notification_free_usage_ending)");
      String string2 = this.service.getString(R.string.notification_notice);
      i1.a_2.c(string2, "getString(R.string.notification_notice)");
      this.service.showInfoNotification(string, string2);
      this.service.sendBroadcast(new Intent("intent_filter_time_ending"));
    } else if (currentTimeMillis > trackingService.freeUsageLimit) {
      String string3 = this.service.getString(R.string.notification_tap_to_return);
      i1.a_2.c(string3, "getString(R.string.notification_tap_to_return)");
      String string4 = this.service.getString(R.string.notification_timesup);
      i1.a_2.c(string4, "getString(R.string.notification_timesup)");
      this.service.showInfoNotification(string3, string4);
      this.service.stopSelf();
      this.service.sendBroadcast(new Intent("intent_filter_stop_service"));
      return;
    }
    TrackingService trackingService2 = this.service;
    // An empty token skips the request, but the tick still reposts and tries again 20 s later.
    if (trackingService2.accessToken.length() == 0) {
      z = true;
    } else {
      z = false;
    }
    if (!z) {
      d = trackingService2.lastLocation.getLatitude();
      d2 = trackingService2.lastLocation.getLongitude();
      if (d == 0.0d) {
        z2 = true;
      } else {
        z2 = false;
      }
      if (d2 == 0.0d) {
        z3 = true;
      } else {
        z3 = false;
      }
      // Only an unset location (both coordinates zero) is skipped
      if (!z2 || !z3) {
        CoordinateUtils.CoordinateHelpers coordinateHelpers = CoordinateUtils.Companion;
        // The angle is stored back in surgeThreshold, so each tick turns from the last one. Angle
        // 0 moves the end 0.00109 north only, and π/2 moves it 0.00109 east only.
        trackingService2.surgeThreshold = coordinateHelpers.randomAngle(trackingService2.surgeThreshold);
        // The end point lies a short distance away from the start, in the direction of the angle
        Uri.Builder appendQueryParameter = Uri.parse("https://api.uber.com/" + trackingService2.apiVersion + "/estimates/price").buildUpon().appendQueryParameter("start_latitude", coordinateHelpers.formatCoordinate(d)).appendQueryParameter("start_longitude", coordinateHelpers.formatCoordinate(d2)).appendQueryParameter("end_latitude", coordinateHelpers.formatCoordinate(d + (Math.cos(trackingService2.surgeThreshold) * 0.00109d))).appendQueryParameter("end_longitude", coordinateHelpers.formatCoordinate(d2 + (Math.sin(trackingService2.surgeThreshold) * 0.00109d)));
        // The URL builder and the service are handed to UberEstimateFetcher, which runs through
        // Async.doAsync$default.
        app.ui.Async.doAsync$default(trackingService2, null, new UberEstimateFetcher(appendQueryParameter, trackingService2), 1);
      }
    }
    // Every tick that does not return early posts itself again 20000 ms later.
    this.handler.postDelayed(this, 20000);
  }
}
