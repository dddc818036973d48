package com.syvabex.surgenow_app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.dialogs.ProgressDialogs;
import app.launch.AdManager;
import app.launch.CoordinateUtils;
import app.launch.FirestoreDocumentLoader;
import app.launch.MainActivityClickListener;
import app.launch.MainDelayedActionRunnable;
import app.launch.MainListener;
import app.launch.SubscriptionPriceAction;
import app.ui.Async;
import config.SessionConfig;
import databinding.MainActivityBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import login.LoginController;
import login.TokenStore;
import sdk.SdkSettings;
import token.TokenData;

/**
 * Main screen: picks the ride category near the user, starts and stops TrackingService, and holds the
 * trial, subscription and video checks. Its callbacks are MainListener and MainActivityClickListener.
 */
public final class MainActivity extends AppCompatActivity implements BillingClientStateListener {
    public static int defaultFlag;
    public MainActivityBinding binding;
    public SharedPreferences prefs;
    public FirebaseFirestore firestore;
    public BillingClient billingClient;
    public String userId = "";
    // Category name to product id, in the order the estimates list them.
    public Map<String, String> uberPriceMap = new LinkedHashMap<>();
    public boolean isRetryPending;
    public boolean isServiceBound;
    public TrackingService trackingService;
    public Location lastLocation;
    public LocationRequest locationRequest;
    public int pendingErrorCode;
    public int lastErrorCode;
    public ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;
    public ActivityResultLauncher<Intent> activityLauncher;
    public LoginController uberAuth;
    public boolean isAlmostExpired;
    public String lastRequestId;
    public boolean isPremiumCheckEnabled;
    public boolean isTrialRequestPending;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof TrackingService.LocalBinder) {
                trackingService = ((TrackingService.LocalBinder) service).getService();
                isServiceBound = true;
                updateBoundState(MainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            trackingService = null;
            isServiceBound = false;
            updateBoundState(MainActivity.this);
        }
    };

    private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("intent_filter_location_resolution".equals(action)) {
                android.app.PendingIntent resolution = intent.getParcelableExtra("location_resolution_status");
                pendingErrorCode = 102;
                intentSenderLauncher.launch(new IntentSenderRequest.Builder(resolution).build());
            } else if ("intent_filter_time_ending".equals(action)) {
                isAlmostExpired = true;
                binding.videoButton.setVisibility(View.VISIBLE);
            } else {
                stopTrackingService();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in the settings, as WelcomeActivity and SettingsActivity apply it.
        String language = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.settings_language_key), getString(R.string.settings_language_default));
        if (language != null && !language.equals(getString(R.string.settings_language_auto_value))) {
            Configuration configuration = getResources().getConfiguration();
            Locale.setDefault(new Locale(language));
            configuration.setLocale(new Locale(language));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        prefs = getSharedPreferences("last_values", MODE_PRIVATE);
        userId = prefs.getString("uber_user_id", "");
        firestore = FirebaseFirestore.getInstance();
        SdkSettings.initialize(new SessionConfig(getString(R.string.uber_client_id), getString(R.string.uber_redirect_uri)));
        intentSenderLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new MainListener(this, 3));
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainListener(this, 4));

        View[] buttons = {binding.subscribeButton, binding.batterySaverInfo, binding.retryButton, binding.settingsButton,
                binding.helpButton, binding.termsButton, binding.freeUseInfo, binding.videoButton, binding.versionButton,
                binding.stopButton, binding.startButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new MainActivityClickListener(this, i));
        }
        binding.batterySaverCheckBox.setChecked(prefs.getBoolean("battery_saver", false));
        long availableUntil = prefs.getLong("available_until", 0L);
        if (availableUntil > 0L) {
            showAvailableUntil(availableUntil * 1000L);
        }
        if (prefs.getBoolean("has_new_version", false)) {
            showNewVersionBadge();
        }

        IntentFilter filter = new IntentFilter("intent_filter_location_resolution");
        filter.addAction("intent_filter_time_ending");
        filter.addAction("intent_filter_stop_service");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(serviceReceiver, filter);
        }
        // Flag 0 binds to a service that is running, or once it starts.
        bindService(new Intent(this, TrackingService.class), connection, 0);

        firestore.document("config/app").get().addOnSuccessListener(this, new MainListener(this, 6));
        if (System.currentTimeMillis() - prefs.getLong("last_version_check", 0L) > 86400000L) {
            queryNewerVersions();
        }
        MainListener purchases = new MainListener(this, 0);
        billingClient = BillingClient.newBuilder(this).setListener(purchases).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onDestroy() {
        unbindService(connection);
        unregisterReceiver(serviceReceiver);
        billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showError(101);
            return;
        }
        MainListener purchases = new MainListener(this, 0);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchases::onPurchasesQueried);
        queryProductDetails("subscription", new SubscriptionPriceAction(this));
    }

    @Override
    public void onBillingServiceDisconnected() {
        showError(101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uberAuth != null) {
            uberAuth.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public Task queryNewerVersions() {
        Task task = firestore.collection("versions").whereGreaterThan("version_code", 30).get();
        task.addOnCompleteListener(this, new MainListener(this, 10));
        return task;
    }

    public void queryProductDetails(String productId, Function1 handler) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.isEmpty()) {
                handler.invoke(details.get(0));
            } else {
                isTrialRequestPending = false;
                binding.loadingIndicator.setVisibility(View.GONE);
            }
        });
    }

    public void acknowledgePurchase(Purchase purchase) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
        });
    }

    public void updateSubscriptionState() {
        refreshStatus();
    }

    // Shows what is_premium allows: no subscribe button and no time limit for a premium user.
    public void refreshStatus() {
        boolean premium = prefs.getBoolean("is_premium", false);
        binding.loadingIndicator.setVisibility(View.GONE);
        binding.subscribeButton.setVisibility(premium ? View.GONE : View.VISIBLE);
        if (premium) {
            binding.availableText.setText(R.string.main_premium);
            binding.videoButton.setVisibility(View.GONE);
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void fetchLastLocation() {
        binding.progressBar.setVisibility(View.VISIBLE);
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, new MainListener(this, 1))
                .addOnFailureListener(this, new MainListener(this, 2));
    }

    // Waits for one fix, with MainDelayedActionRunnable(1) as its 30 s time-out, then fetches the estimates there.
    public void startLocationUpdates() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
        MainDelayedActionRunnable timeout = new MainDelayedActionRunnable(this, 1);
        client.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                client.removeLocationUpdates(this);
                handler.removeCallbacks(timeout);
                lastLocation = result.getLastLocation();
                fetchUberEstimate();
            }
        }, Looper.getMainLooper());
        handler.postDelayed(timeout, 30000L);
    }

    // Reads the price estimates at lastLocation off the main thread; CategorySpinnerInit shows the categories.
    public void fetchUberEstimate() {
        if (!isNetworkAvailable()) {
            showError(301);
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        TokenData token = new TokenStore(this, "defaultAccessToken").getAccessToken();
        String accessToken = token == null || token.token == null ? "" : token.token;
        CoordinateUtils.CoordinateHelpers coordinates = CoordinateUtils.Companion;
        double latitude = lastLocation.getLatitude();
        double longitude = lastLocation.getLongitude();
        String url = Uri.parse(UberQueryUtils.API_BASE + prefs.getString("uber_api_version", "v1.2") + "/estimates/price").buildUpon()
                .appendQueryParameter("start_latitude", coordinates.formatCoordinate(latitude))
                .appendQueryParameter("start_longitude", coordinates.formatCoordinate(longitude))
                .appendQueryParameter("end_latitude", coordinates.formatCoordinate(latitude + 0.00109d))
                .appendQueryParameter("end_longitude", coordinates.formatCoordinate(longitude)).toString();
        Async.doAsync(this, null, context -> {
            Map<String, String> products = new LinkedHashMap<>();
            try {
                JSONArray prices = new JSONObject(UberQueryUtils.requestResponseBody(UberQueryUtils.buildUrl(url), accessToken)).getJSONArray("prices");
                for (int i = 0; i < prices.length(); i++) {
                    products.put(prices.getJSONObject(i).getString("display_name"), prices.getJSONObject(i).getString("product_id"));
                }
            } catch (IOException e) {
                isRetryPending = "HTTP 401".equals(e.getMessage());
            } catch (Exception e) {
                android.util.Log.e("QueryUtilsUber", "Problem parsing the estimate JSON results", e);
            }
            uberPriceMap = products;
            Async.uiThread(context, new CategorySpinnerInit(this));
            return Unit.INSTANCE;
        });
    }

    // Keeps the code for the retry button and shows it in the error panel in place of the progress views.
    public void showError(int code) {
        lastErrorCode = code;
        binding.progressBar.setVisibility(View.GONE);
        binding.retryProgress.setVisibility(View.GONE);
        binding.startProgress.setVisibility(View.GONE);
        binding.errorText.setText(getString(R.string.main_error_code, code));
        binding.errorPanel.setVisibility(View.VISIBLE);
    }

    public void slideOutPanels() {
        binding.errorPanel.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
    }

    public void enableMainButton() {
        binding.startProgress.setVisibility(View.GONE);
        binding.startButton.setEnabled(true);
        binding.startButton.setBackgroundResource(R.drawable.main_button_background);
    }

    public void showNewVersionBadge() {
        binding.versionIcon.setImageResource(R.drawable.version_ball);
    }

    public void showAvailableUntil(long millis) {
        binding.availableText.setText(getString(R.string.main_available_until, DateFormat.getDateFormat(this).format(new Date(millis))
                + " " + DateFormat.getTimeFormat(this).format(new Date(millis))));
    }

    public void updateAvailableUntil(long seconds) {
        prefs.edit().putLong("available_until", seconds).apply();
        showAvailableUntil(seconds * 1000L);
    }

    public static void updateBoundState(MainActivity activity) {
        boolean running = activity.isServiceBound;
        activity.binding.statusText.setText(running ? R.string.main_running : R.string.main_stopped);
        activity.binding.startButton.setVisibility(running ? View.GONE : View.VISIBLE);
        activity.binding.stopButton.setVisibility(running ? View.VISIBLE : View.GONE);
        activity.binding.categorySpinner.setEnabled(!running);
    }

    // The binding (flag 0) stays, so the service's next start connects again.
    public void stopTrackingService() {
        stopService(new Intent(this, TrackingService.class));
        trackingService = null;
        isServiceBound = false;
        isAlmostExpired = false;
        binding.videoButton.setVisibility(View.GONE);
        updateBoundState(this);
    }

    public void checkTrialStatus() {
        FirestoreDocumentLoader.loadDocument("trial_v3/", userId, firestore).addOnCompleteListener(this, new MainListener(this, 7));
    }

    // A premium user goes straight on; others have last_time stamped (MainListener 11, then onWriteSucceeded).
    public void onTrialSuccess() {
        if (prefs.getBoolean("is_premium", false)) {
            syncUserProfile();
            return;
        }
        firestore.document("trial_v3/" + userId).update("last_time", FieldValue.serverTimestamp())
                .addOnCompleteListener(this, new MainListener(this, 11));
    }

    public void onWriteSucceeded() {
        FirestoreDocumentLoader.loadDocument("trial_v3/", userId, firestore).addOnCompleteListener(this, new MainListener(this, 14));
    }

    // After a rewarded video with the start dialog: the trial document, with its new reward time, decides again.
    public void proceedWithoutTrial() {
        binding.startProgress.setVisibility(View.VISIBLE);
        onWriteSucceeded();
    }

    public void syncUserProfile() {
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", prefs.getString("user_name", ""));
        profile.put("email", prefs.getString("user_email", ""));
        profile.put("category", String.valueOf(binding.categorySpinner.getSelectedItem()));
        profile.put("last_start", FieldValue.serverTimestamp());
        firestore.document("users/" + userId).set(profile).addOnCompleteListener(this, new MainListener(this, 13));
    }

    public void requestTrialStatus() {
        if (isTrialRequestPending) {
            return;
        }
        isTrialRequestPending = true;
        FirestoreDocumentLoader.loadDocument("trial_v3/", userId, firestore).addOnCompleteListener(this, new MainListener(this, 12));
    }

    public static void showProgressDialog(MainActivity activity, boolean rewardFlag) {
        ProgressDialog dialog = ProgressDialogs.show(activity, R.string.dialog_loading, R.string.dialog_please_wait, null);
        dialog.show();
        AdManager.INSTANCE.showAd(activity, dialog, rewardFlag);
    }
}
