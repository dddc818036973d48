package com.syvabex.surgenow_app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import app.launch.FirestoreDocumentLoader;
import app.launch.FloatingIconTouchListener;
import app.launch.LocationSearchCallbacks;
import app.launch.TrackingLocationCallback;
import app.launch.TrackingTickRunnable;
import login.TokenStore;
import token.TokenData;

/**
 * Foreground service that asks for the estimate of the chosen product near the user every 20 s
 * (TrackingTickRunnable) and shows its surge in the notification and the floating icon
 * (SurgeNotificationUpdate), until the free use runs out.
 */
public final class TrackingService extends Service {
    public static int SERVICE_FLAG;
    public NotificationCompat.Builder mNotifyBuilder;
    public NotificationManager mNotificationManager;
    public SharedPreferences prefs;
    public WindowManager windowManager;
    public TextView floatingIconView;
    public String accessToken = "";
    public String productId = "";
    public String apiVersion = "v1.2";
    // 0,0 until the first fix: the ticks skip it.
    public Location lastLocation = new Location("");
    public Double surgeThreshold;
    public int pendingCount;
    public int windowSize;
    public int sampleCount;
    public int risingStreak;
    public double minEstimate;
    public boolean destroyed;
    public boolean limitReached;
    public boolean locationRequestPending;
    public long lastCheckTime;
    public long freeUsageLimit;
    public long endingWarningWindow;
    public TrackingTickRunnable stopCallback;
    private FusedLocationProviderClient locationClient;
    private final TrackingLocationCallback locationCallback = new TrackingLocationCallback(this);
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public TrackingService getService() {
            return TrackingService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("last_values", MODE_PRIVATE);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("surge", getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        mNotifyBuilder = new NotificationCompat.Builder(this, "surge")
                .setSmallIcon(R.drawable.ic_notification_surge_searching)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_searching))
                .setContentIntent(mainScreen())
                .setOnlyAlertOnce(false)
                .setOngoing(true);
        startForeground(1563, mNotifyBuilder.build());
        productId = prefs.getString("uber_product_id", "");
        apiVersion = prefs.getString("uber_api_version", "v1.2");
        TokenData token = new TokenStore(this, "defaultAccessToken").getAccessToken();
        accessToken = token == null || token.token == null ? "" : token.token;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        showFloatingIcon();

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationSearchCallbacks callbacks = new LocationSearchCallbacks(this, 0);
        locationRequestPending = true;
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(Collections.singletonList(locationRequest())).build();
        LocationServices.getSettingsClient(this).checkLocationSettings(settings)
                .addOnSuccessListener(callbacks).addOnFailureListener(callbacks);
        FirestoreDocumentLoader.loadDocument("min_estimates/", productId, FirebaseFirestore.getInstance()).addOnCompleteListener(callbacks);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private LocationRequest locationRequest() {
        boolean batterySaver = prefs.getBoolean("battery_saver", false);
        return new LocationRequest().setInterval(batterySaver ? 60000L : 10000L)
                .setPriority(batterySaver ? LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY : LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void startLocationUpdates() {
        locationRequestPending = false;
        locationClient.requestLocationUpdates(locationRequest(), locationCallback, Looper.getMainLooper());
    }

    private PendingIntent mainScreen() {
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    // Opens the main screen; without keepRunning the service stops.
    public void launchScreen(boolean keepRunning) {
        if (!keepRunning) {
            stopSelf();
        }
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    // A premium user has no limit; others have their available seconds from now (a new trial, which stores
    // none, its 7 days), warned the free-use-end setting times 5 minutes before the end.
    public void refreshFreeUseLimit() {
        lastCheckTime = System.currentTimeMillis();
        if (prefs.getBoolean("is_premium", false)) {
            freeUsageLimit = Long.MAX_VALUE;
            limitReached = false;
            return;
        }
        freeUsageLimit = prefs.getLong("available_seconds", 604800L) * 1000L;
        int warning = PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.settings_free_use_end_key), 1);
        endingWarningWindow = warning * 5 * 60000L;
        limitReached = endingWarningWindow > 0L;
    }

    // Keeps the lowest estimate seen and how many estimates in a row stood above it.
    public void updateEstimate(double low) {
        if (low <= 0.0) {
            return;
        }
        if (minEstimate == 0.0 || low < minEstimate) {
            minEstimate = low;
            risingStreak = 0;
        } else if (low > minEstimate) {
            risingStreak++;
        } else {
            risingStreak = 0;
        }
    }

    public void showInfoNotification(String text, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "surge")
                .setSmallIcon(R.drawable.ic_notification_no_surge)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(mainScreen())
                .setAutoCancel(true);
        mNotificationManager.notify(1564, builder.build());
    }

    private void showFloatingIcon() {
        boolean wanted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.settings_floating_icon_key), false);
        if (!wanted || Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        floatingIconView = (TextView) LayoutInflater.from(this).inflate(R.layout.surge_icon, null);
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = prefs.getInt("floating_icon_x", 0);
        params.y = prefs.getInt("floating_icon_y", 200);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        floatingIconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notification_surge_searching, 0, 0);
        floatingIconView.setOnTouchListener(new FloatingIconTouchListener(this, params, margin));
        windowManager.addView(floatingIconView, params);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (stopCallback != null) {
            stopCallback.handler.removeCallbacks(stopCallback);
        }
        locationClient.removeLocationUpdates(locationCallback);
        if (floatingIconView != null) {
            windowManager.removeView(floatingIconView);
            floatingIconView = null;
        }
        super.onDestroy();
    }
}
