/*
 * Bundles three Google Play services task callbacks, each acting on the same TrackingService. A
 * success starts location updates. A failure clears the pending-request flag, then either
 * broadcasts the resolution for a resolvable error or shows an error toast and calls
 * launchScreen(false). A completion reads a Firestore document, stores min_estimate or a sample
 * count, refreshes the free-use limit and starts the TrackingTickRunnable loop after 2.5 s.
 */
package app.launch;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.TrackingService;

public final class LocationSearchCallbacks implements OnSuccessListener, OnFailureListener, OnCompleteListener {
  public final TrackingService service;

  public LocationSearchCallbacks(TrackingService trackingService, int i) {
    this.service = trackingService;
  }

  @Override
  public void onSuccess(Object obj) {
    int i = TrackingService.SERVICE_FLAG;
    i1.a_2.d(this.service, "this$0");
    this.service.startLocationUpdates();
  }

  @Override
  public void onFailure(Exception exc) {
    int i = TrackingService.SERVICE_FLAG;
    i1.a_2.d(this.service, "this$0");
    this.service.locationRequestPending = false;
    // Only a RESOLUTION_REQUIRED status takes the resolution path. The exception must be an
    // ApiException, and on that path a ResolvableApiException, or the casts throw.
    if (((ApiException) exc).getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
      PendingIntent pendingIntent = ((ResolvableApiException) exc).getResolution();
      // The PendingIntent is sent in a broadcast with action intent_filter_location_resolution
      // under the extra location_resolution_status.
      Intent intent = new Intent("intent_filter_location_resolution");
      intent.putExtra("location_resolution_status", pendingIntent);
      this.service.sendBroadcast(intent);
    } else {
      // 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.service, R.string.toast_error_searching_location_501, 0).show();
      this.service.launchScreen(false);
    }
  }

  @Override
  public void onComplete(Task task) {
    Double d;
    TrackingService trackingService = this.service;
    int i = TrackingService.SERVICE_FLAG;
    i1.a_2.d(trackingService, "this$0");
    i1.a_2.d(task, "task");
    // A failed task skips the document read but still goes on to start the tick loop below.
    if (task.isSuccessful()) {
      DocumentSnapshot snapshot = (DocumentSnapshot) task.getResult();
      // If the document exists, an absent min_estimate falls back to 0.0.
      if (snapshot.exists()) {
        Number minEstimate = snapshot.get("min_estimate", Number.class);
        if (minEstimate != null) {
          d = minEstimate.doubleValue();
        } else {
          d = null;
        }
        if (d == null) {
          d = 0.0d;
        }
        trackingService.minEstimate = d;
      } else {
        // A missing document sets sampleCount to 360 instead and leaves minEstimate as it was.
        trackingService.sampleCount = 360;
      }
    }
    trackingService.refreshFreeUseLimit();
    // destroyed is cleared before the first post, because each tick ends itself when it sees the
    // flag set.
    trackingService.destroyed = false;
    Handler handler = new Handler(Looper.getMainLooper());
    TrackingTickRunnable trackingTickRunnable = new TrackingTickRunnable(trackingService, handler);
    // The runnable kept in stopCallback is the same object that posts itself again on each tick.
    trackingService.stopCallback = trackingTickRunnable;
    handler.postDelayed(trackingTickRunnable, 2500);
  }
}
