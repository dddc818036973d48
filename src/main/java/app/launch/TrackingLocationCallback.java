/*
 * Receives fused location updates. Each batch's most recent fix is stored in the service's
 * lastLocation, where the tracking tick reads it. A null result, or one without a last location,
 * keeps the previous value.
 */
package app.launch;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.syvabex.surgenow_app.TrackingService;

public final class TrackingLocationCallback extends LocationCallback {
    public final TrackingService service;

    public TrackingLocationCallback(TrackingService trackingService) {
        this.service = trackingService;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Location location;
        if (locationResult != null && (location = locationResult.getLastLocation()) != null) {
            this.service.lastLocation = location;
        }
    }
}
