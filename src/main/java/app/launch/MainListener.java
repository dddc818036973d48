/*
 * Routes the results of Google Play services tasks, Firestore reads and writes, the activity
 * result API and Google Play Billing back into MainActivity, choosing the work by the integer kind
 * given to the constructor. Each instance runs only the branch of a callback that matches its
 * kind, and some branches register new instances to continue a chain: kind 1 starts a location
 * settings check answered by kinds 8 and 9, kind 6 loads a message for kind 15, and kind 16 loads
 * a trial record for kind 18. All state lives on the shared MainActivity, whose prefs, binding,
 * firestore, flags and pending codes are read and written here.
 */
package app.launch;

import alerts.NeutralButtonListener;
import app.ui.AlertBuilder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.TrackingService;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import databinding.MainActivityBinding;
import listeners.CancelListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * One class serves several listener interfaces so that a single object can be passed wherever a
 * callback is needed. The kind field decides what each callback does, and one kind can mean
 * different work in different callbacks.
 */
public final class MainListener implements OnSuccessListener, OnFailureListener, ActivityResultCallback, OnCompleteListener, PurchasesUpdatedListener {
    /**
     * Selects the branch each callback runs. A value with no case of its own falls into that
     * callback's default branch: 9 reaches onFailure's default, and 18 reaches onSuccess's
     * default.
     */
    public final int kind;
    /**
     * Every branch works through this reference. It reads and writes preferences, views, Firestore
     * and flags here, so these must be set on the activity before the callbacks fire.
     */
    public final MainActivity activity;

    @Override
    public void onActivityResult(Object result) {
        // Kind 4 ignores its result and only retries the estimate or shows an error, depending on
        // network state. Every other kind casts the result to an ActivityResult returned by the
        // intent sender launcher.
        switch (this.kind) {
            case 4: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                if (activity.isNetworkAvailable()) {
                    activity.fetchUberEstimate();
                } else {
                    activity.showError(301);
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                ActivityResult activityResult = (ActivityResult) result;
                int defaultFlag = MainActivity.defaultFlag;
                // pendingErrorCode records which request launched the resolution screen. onFailure
                // sets 101 before the settings dialog for the activity's own updates, and 102
                // sends the answer to the tracking service. Any other value leaves the result
                // unhandled.
                switch (activity.pendingErrorCode) {
                    case 101:
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            activity.startLocationUpdates();
                        } else {
                            activity.showError(205);
                        }
                        break;
                    case 102:
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            TrackingService trackingService = activity.trackingService;
                            // The service reference can be null when the activity is not bound,
                            // and then accepting the dialog starts nothing.
                            if (trackingService != null) {
                                trackingService.startLocationUpdates();
                            }
                        } else {
                            // A declined dialog shows a short toast and stops the tracking
                            // service, because updates cannot begin without the setting.
                            Toast.makeText(activity, R.string.toast_error_searching_location_504, 0).show();
                            activity.stopService(new Intent(activity, TrackingService.class));
                        }
                        break;
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Kind 2 and the default branch, which kind 9 reaches, handle different failures. Kind 9
        // is registered in onSuccess kind 1 on the location settings check.
        switch (this.kind) {
            case 2: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // The failure is reported only while the activity is not bound to the tracking
                // service. When bound, nothing is shown.
                if (!activity.isServiceBound) { activity.showError(201); }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // 203 is the fallback code. It becomes 202 if sending the resolution intent fails,
                // and a failure that the user can resolve returns early without showing any error.
                int errorCode = 203;
                // The cast requires the failure to come as an ApiException, which is what the
                // settings check registered in kind 1 delivers. Any other type would throw
                // ClassCastException here.
                ApiException exception = (ApiException) e;
                // status code 6: the location settings can be resolved by the user
                if (exception.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // makes the checked exception catchable below
                        if (false) {
                            throw (IntentSender.SendIntentException) null;
                        }
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // This is set before launching so that onActivityResult's default branch
                        // knows, when the dialog returns, to start the activity's own location
                        // updates.
                        activity.pendingErrorCode = 101;
                        ActivityResultLauncher<IntentSenderRequest> launcher = activity.intentSenderLauncher;
                        IntentSender intentSender = resolvable.getResolution().getIntentSender();
                        // The user's answer arrives later in onActivityResult, not in this method.
                        launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
                        return;
                    } catch (IntentSender.SendIntentException e2) {
                        e2.printStackTrace();
                        errorCode = 202;
                    }
                }
                activity.showError(errorCode);
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            // Kind 1 receives the last known location, which may be null. It does nothing while
            // the tracking service is bound.
            case 1: {
                MainActivity activity = this.activity;
                Location location = (Location) result;
                int defaultFlag = MainActivity.defaultFlag;
                if (!activity.isServiceBound) {
                    // Ages are compared in nanoseconds since boot. For example, a fix taken
                    // 600000000000 ns (10 minutes) ago is reused at once, while a null fix or one
                    // older than 1800000000000 ns triggers a settings check.
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    // a last known location younger than 30 minutes is used directly
                    if (location != null
                            && elapsedRealtimeNanos - location.getElapsedRealtimeNanos() < 1800000000000L) {
                        activity.lastLocation = location;
                        activity.fetchUberEstimate();
                    } else {
                        // The request is built once and kept on the activity, so repeated calls
                        // reuse the same balanced-power request. It asks for a one-second interval
                        // and waits for an accurate fix.
                        if (activity.locationRequest == null) {
                            LocationRequest locationRequest = new LocationRequest();
                            locationRequest.setWaitForAccurateLocation(true);
                            locationRequest.setInterval(1000L);
                            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                            activity.locationRequest = locationRequest;
                        }
                        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                        LocationRequest locationRequest2 = activity.locationRequest;
                        if (locationRequest2 == null) {
                            i1.a_2.j("mLocationRequest");
                            throw null;
                        }
                        locationRequests.add(locationRequest2);
                        // The settings check decides whether updates can begin. Success goes to
                        // kind 8, which starts updates, and failure goes to kind 9 in onFailure,
                        // which may launch the resolution dialog.
                        Task task = new SettingsClient(activity).checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build());
                        // Passing the activity scopes both listeners to its lifecycle, so they are
                        // not called after it stops.
                        task.addOnSuccessListener(activity, new MainListener(activity, 8));
                        task.addOnFailureListener(activity, new MainListener(activity, 9));
                    }
                }
                return;
            }
            case 6: {
                // Kind 6 reads a configuration document with three optional fields:
                // required_version, api_version and message_id.
                MainActivity activity = this.activity;
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                int defaultFlag = MainActivity.defaultFlag;
                Objects.requireNonNull(documentSnapshot);
                // The field may be stored as any numeric type, so it is read as Number and widened
                // to long. A missing field gives null and skips the update dialog.
                Number requiredVersion = documentSnapshot.get("required_version", Number.class);
                Long l;
                if (requiredVersion != null) {
                    l = requiredVersion.longValue();
                } else {
                    l = null;
                }
                // The update dialog appears only when required_version exceeds 30. For example, 31
                // shows the dialog, while 30 or any lower value passes silently.
                if (l != null && 30L < l) {
                    MainActivityBinding mainActivityBinding = activity.binding;
                    if (mainActivityBinding == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    // 8 is View.GONE, which hides the progress bar behind the dialog. The positive
                    // button runs RateAppAction, and cancelling the dialog runs ExitAppAction.
                    mainActivityBinding.progressBar.setVisibility(8);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if (Integer.valueOf(R.string.dialog_old_version) != null) {
                        builder.setTitle(Integer.valueOf(R.string.dialog_old_version).intValue());
                    }
                    builder.setMessage(R.string.dialog_needs_update);
                    builder.setPositiveButton(R.string.dialog_button_update, new AlertBuilder.PositiveListener(new RateAppAction(activity)));
                    builder.setOnCancelListener(new CancelListener(new ExitAppAction(activity)));
                    builder.show();
                }
                // The dialog does not block, so api_version and message_id are still applied even
                // when an update is demanded.
                String apiVersion = documentSnapshot.get("api_version", String.class);
                if (apiVersion != null) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    prefs.edit().putString("uber_api_version", apiVersion).apply();
                }
                String messageId = documentSnapshot.get("message_id", String.class);
                if (messageId != null) {
                    // An empty message_id clears last_message, so any later message counts as
                    // unseen in kind 15. A non-empty id loads messages/<id> for kind 15, and a
                    // missing field changes nothing.
                    if (messageId.length() > 0) {
                        FirebaseFirestore firestore = activity.firestore;
                        if (firestore == null) {
                            i1.a_2.j("mFirestore");
                            throw null;
                        }
                        Task documentTask = FirestoreDocumentLoader.loadDocument("messages/", messageId, firestore);
                        MainListener listener = new MainListener(activity, 15);
                        Task taskImpl = documentTask;
                        Objects.requireNonNull(taskImpl);
                        // The listener runs on the main thread because kind 15 changes views and
                        // shows a dialog.
                        taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                    } else {
                        SharedPreferences prefs = activity.prefs;
                        if (prefs == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        prefs.edit().remove("last_message").apply();
                    }
                }
                return;
            }
            case 8: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                if (!activity.isServiceBound) {
                    activity.startLocationUpdates();
                }
                return;
            }
            case 15: {
                MainActivity activity = this.activity;
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                int defaultFlag = MainActivity.defaultFlag;
                // The name of the document field to read comes from a string resource rather than
                // a literal.
                final String id = activity.getString(R.string.firestore_message);
                String message = documentSnapshot.get(id, String.class);
                if (message != null) {
                    MainActivityBinding mainActivityBinding = activity.binding;
                    if (mainActivityBinding == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    // Whenever a message exists, the icon changes and the button gets a handler
                    // that reopens it, whether or not the text was seen before.
                    mainActivityBinding.messageIcon.setImageResource(R.drawable.version_ball);
                    MainActivityBinding mainActivityBinding2 = activity.binding;
                    if (mainActivityBinding2 == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    mainActivityBinding2.messageButton.setOnClickListener(new MainActivityClickListener(activity, 11));
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    // The dialog appears once per distinct text. The text is saved before it is
                    // shown, so the same message on the next load matches last_message and is
                    // skipped, while a first message compares against the empty default.
                    if (!Objects.equals(message, prefs.getString("last_message", ""))) {
                        SharedPreferences prefs2 = activity.prefs;
                        if (prefs2 == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        prefs2.edit().putString("last_message", message).apply();
                        String title = activity.getString(R.string.message_title);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if (title != null) {
                            builder.setTitle(title);
                        }
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.dialog_button_close, new AlertBuilder.PositiveListener(SilentDialogAction.instance));
                        builder.show();
                    }
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                int defaultFlag = MainActivity.defaultFlag;
                // This branch is reached by kind 18, created in onComplete kind 16 to read
                // trial_v3/<userId>. Without a trial_time nothing is stored or shown.
                Timestamp trialTime = documentSnapshot.getTimestamp("trial_time");
                if (trialTime != null) {
                    // the trial lasts seven days
                    long availableUntil = trialTime.getSeconds() + 604800L;
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    prefs.edit().putLong("available_until", availableUntil).apply();
                    activity.showAvailableUntil(availableUntil * 1000L);
                }
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Most branches below first check success with TaskChecks.isSuccessful and fall back to a
        // toast or a reset. Their results are DocumentSnapshot or QuerySnapshot, depending on the
        // kind.
        switch (this.kind) {
            case 7: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // A missing document starts the trial dialog. Yes runs TrialRecordWriter, no runs
                // ReloadMainAction, and cancelling runs MainRefreshAction.
                if (!((DocumentSnapshot) task.getResult()).exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if (Integer.valueOf(R.string.dialog_notice) != null) {
                        builder.setTitle(Integer.valueOf(R.string.dialog_notice).intValue());
                    }
                    builder.setMessage(R.string.dialog_trial_message);
                    builder.setPositiveButton(android.R.string.yes, new AlertBuilder.PositiveListener(new TrialRecordWriter(activity)));
                    builder.setNegativeButton(android.R.string.no, new AlertBuilder.NegativeListener(new ReloadMainAction(activity)));
                    builder.setOnCancelListener(new CancelListener(new MainRefreshAction(activity)));
                    builder.show();
                } else {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    // An existing document marks this userId as registered, so later starts can
                    // compare against it, and then continues through onTrialSuccess.
                    prefs.edit().putString("uber_id_registered", activity.userId).apply();
                    activity.onTrialSuccess();
                }
                return;
            }
            case 10: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // A failed query writes nothing, so last_version_check keeps its earlier value.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
                    Objects.requireNonNull(querySnapshot);
                    // The snapshot's documents are copied into a list sized to fit them. Any
                    // returned document, however many, makes has_new_version true.
                    ArrayList<DocumentSnapshot> documentSnapshots = new ArrayList<>(querySnapshot.getDocuments().size());
                    Iterator<DocumentSnapshot> documents = querySnapshot.getDocuments().iterator();
                    while (documents.hasNext()) {
                        documentSnapshots.add(documents.next());
                    }
                    if (documentSnapshots.size() > 0) {
                        String str = "";
                        String versionName = "";
                        final String notesField = activity.getString(R.string.dialog_release_notes);
                        for (DocumentSnapshot documentSnapshot : documentSnapshots) {
                            String notes = documentSnapshot.get(notesField, String.class);
                            if (notes != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(str);
                                // turns the escaped "\n" sequences of the notes into line breaks
                                int index = kotlin.text.StringsKt.indexOf(notes, "\\n", 0, false);
                                if (index >= 0) {
                                    // The capacity is the input length minus the two-character
                                    // escape plus one for the newline. For example, the four
                                    // characters a, backslash, n, b give 3, exactly the length of
                                    // "a", newline, "b".
                                    int capacity = notes.length() - 2 + 1;
                                    if (capacity < 0) {
                                        throw new OutOfMemoryError();
                                    }
                                    StringBuilder replaced = new StringBuilder(capacity);
                                    int start = 0;
                                    // Each pass copies the text before the match, appends a real
                                    // newline and resumes two characters later, past the escape.
                                    // The loop ends when indexOf finds no further match.
                                    do {
                                        replaced = replaced.append(notes, start, index).append("\n");
                                        start = index + 2;
                                        if (index >= notes.length()) {
                                            break;
                                        }
                                        index = kotlin.text.StringsKt.indexOf(notes, "\\n", start, false);
                                    } while (index > 0);
                                    // Any text after the last escape is appended unchanged.
                                    notes = replaced.append(notes, start, notes.length()).toString();
                                }
                                // Each document's notes end with a newline, so the notes of
                                // several documents stack in query order.
                                str = stringBuilder.append(notes).append('\n').toString();
                            }
                            // version_name is overwritten on each document, so the name from the
                            // last document that has one wins.
                            String name = documentSnapshot.get("version_name", String.class);
                            if (name != null) {
                                versionName = name;
                            }
                        }
                        SharedPreferences sharedPreferences = activity.prefs;
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The check time is stored in both outcomes. The flag, notes and name
                            // written here are committed before showNewVersionBadge runs.
                            editor.putLong("last_version_check", System.currentTimeMillis());
                            editor.putBoolean("has_new_version", true);
                            editor.putString("new_version_notes", str);
                            editor.putString("new_version_name", versionName);
                            editor.apply();
                            activity.showNewVersionBadge();
                        } else {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                    } else {
                        SharedPreferences prefs = activity.prefs;
                        if (prefs == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("last_version_check", System.currentTimeMillis());
                        editor.putBoolean("has_new_version", false);
                        // With no documents, the stored notes and name are removed so that no
                        // earlier version data remains beside a false flag.
                        editor.remove("new_version_notes");
                        editor.remove("new_version_name");
                        editor.apply();
                    }
                }
                return;
            }
            case 11: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // Success hands over to onWriteSucceeded. On failure, enableMainButton runs and a
                // short toast reports the error.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    activity.onWriteSucceeded();
                } else {
                    activity.enableMainButton();
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                return;
            }
            case 12: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // remainingDays is 7 minus the whole days between trial_time and last_time. For
                // example, 302400 s (3.5 days) gives 3 days elapsed and 4 remaining, so index 1 of
                // subscriptionProductIds is queried, while 7 or more elapsed days select index 0.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    Timestamp trialTime = ((DocumentSnapshot) task.getResult()).getTimestamp("trial_time");
                    long trialSeconds = (trialTime == null ? 0L : trialTime.getSeconds());
                    Timestamp lastTime = ((DocumentSnapshot) task.getResult()).getTimestamp("last_time");
                    int remainingDays = 7 - (int) ((lastTime == null ? 0L : lastTime.getSeconds()) - trialSeconds) / 86400;
                    String productId = (String) SubscriptionProducts.subscriptionProductIds.get(remainingDays > 0 ? 1 : 0);
                    activity.queryProductDetails(productId, new SkuDetailsHandler(activity));
                } else {
                    // Only this failure path clears isTrialRequestPending here. On success the
                    // flag stays set while the product query runs.
                    activity.isTrialRequestPending = false;
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                return;
            }
            case 13: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // The tracking service starts only when the task succeeded and also carries no
                // exception.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task") && task.getException() == null) {
                    activity.slideOutPanels();
                    MainActivityBinding mainActivityBinding = activity.binding;
                    if (mainActivityBinding == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    // The selected category, its product id from uberPriceMap and the battery
                    // saver choice are saved to prefs before the service is started.
                    final String category = mainActivityBinding.categorySpinner.getSelectedItem().toString();
                    MainActivityBinding mainActivityBinding2 = activity.binding;
                    if (mainActivityBinding2 == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    boolean isChecked = mainActivityBinding2.batterySaverCheckBox.isChecked();
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("uber_category", category);
                    editor.putString("uber_product_id", activity.uberPriceMap.get(category));
                    editor.putBoolean("battery_saver", isChecked);
                    editor.apply();
                    // From API 26 a service started this way must be started as a foreground
                    // service. Older versions use startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        activity.startForegroundService(new Intent(activity, TrackingService.class));
                    } else {
                        activity.startService(new Intent(activity, TrackingService.class));
                    }
                } else {
                    MainActivityBinding mainActivityBinding = activity.binding;
                    if (mainActivityBinding == null) {
                        i1.a_2.j("binding");
                        throw null;
                    }
                    mainActivityBinding.startButton.setBackgroundResource(R.drawable.main_button_background);
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                // This runs in both outcomes, so the progress indicator always hides and the start
                // button is enabled again.
                MainActivityBinding mainActivityBinding3 = activity.binding;
                if (mainActivityBinding3 == null) {
                    i1.a_2.j("binding");
                    throw null;
                }
                mainActivityBinding3.startProgress.setVisibility(View.GONE);
                MainActivityBinding mainActivityBinding4 = activity.binding;
                if (mainActivityBinding4 == null) {
                    i1.a_2.j("binding");
                    throw null;
                }
                mainActivityBinding4.startButton.setEnabled(true);
                return;
            }
            case 14: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    DocumentSnapshot documentSnapshot = (DocumentSnapshot) task.getResult();
                    // Timestamps are reduced to whole seconds, and a missing one counts as 0.
                    Timestamp lastTime = documentSnapshot.getTimestamp("last_time");
                    long lastSeconds = (lastTime == null ? 0L : lastTime.getSeconds());
                    Timestamp rewardTime = documentSnapshot.getTimestamp("reward_time");
                    long rewardSeconds = (rewardTime == null ? 0L : rewardTime.getSeconds());
                    // For example, a last_time 5000 s after reward_time stores 4000 available
                    // seconds and sets availableUntil to reward_time plus 9000.
                    long elapsedSeconds = lastSeconds - rewardSeconds;
                    long availableUntil;
                    // a watched video grants 9000 seconds of use
                    if (elapsedSeconds < 9000L) {
                        SharedPreferences prefs = activity.prefs;
                        if (prefs == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        prefs.edit().putLong("available_seconds", 9000L - elapsedSeconds).apply();
                        availableUntil = rewardSeconds + 9000L;
                    } else {
                        // Once the video grant has run out, availability falls back to the
                        // seven-day window measured from trial_time.
                        Timestamp trialTime = documentSnapshot.getTimestamp("trial_time");
                        long trialSeconds = (trialTime == null ? 0L : trialTime.getSeconds());
                        int remainingDays = 7 - (int) (lastSeconds - trialSeconds) / 86400;
                        SharedPreferences prefs = activity.prefs;
                        if (prefs == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        String price = prefs.getString("subscription_price", "");
                        // The null check covers a stored null, so an empty string is the only case
                        // in which the price suffix is left off.
                        if (price == null) {
                            price = "";
                        }
                        String priceText = "";
                        if (price.length() > 0) {
                            priceText = activity.getString(R.string.dialog_subscription_price, price);
                        }
                        // More than one remaining day shows the count, exactly one shows the
                        // ending text, and zero or fewer shows the ended text. For example, 2
                        // elapsed days give 5 remaining.
                        String message = (remainingDays > 1
                                ? activity.getString(R.string.dialog_trial_remaining, Integer.valueOf(remainingDays))
                                : activity.getString(remainingDays == 1 ? R.string.dialog_trial_ending : R.string.dialog_trial_ended))
                                + priceText;
                        final String title = activity.getString(R.string.dialog_notice);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if (title != null) {
                            builder.setTitle(title);
                        }
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.dialog_button_subscribe, new AlertBuilder.PositiveListener(new MainReloadDialogAction(activity)));
                        // While days remain, the user can defer. Once they run out, the negative
                        // button offers a video instead and a neutral close button is added.
                        if (remainingDays > 0) {
                            builder.setNegativeButton(R.string.dialog_button_not_now, new AlertBuilder.NegativeListener(SilentDialogCloseAction.instance));
                        } else {
                            builder.setNegativeButton(R.string.dialog_button_watch_video, new AlertBuilder.NegativeListener(new MainDismissDialogAction(activity)));
                            builder.setNeutralButton(R.string.dialog_button_close, new NeutralButtonListener(PlainDialogCloseAction.instance));
                        }
                        builder.show();
                        // An expired trial stops here after enableMainButton, so availability is
                        // not updated and syncUserProfile is not called.
                        if (remainingDays <= 0) {
                            activity.enableMainButton();
                            return;
                        }
                        SharedPreferences prefs2 = activity.prefs;
                        if (prefs2 == null) {
                            i1.a_2.j("mPrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = prefs2.edit();
                        // For example, with last_time 86400 s after trial_time, the end is
                        // trial_time plus 604800 and 518400 available seconds are stored.
                        availableUntil = trialSeconds + 604800L;
                        editor.putLong("available_seconds", availableUntil - lastSeconds).apply();
                    }
                    // Both paths arrive here with availableUntil in seconds.
                    activity.updateAvailableUntil(availableUntil);
                    activity.syncUserProfile();
                } else {
                    activity.enableMainButton();
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                return;
            }
            case 16: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // After a successful write, the userId is stored as registered and
                // trial_v3/<userId> is loaded. Its trial_time is then handled by onSuccess's
                // default branch through kind 18.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    prefs.edit().putString("uber_id_registered", activity.userId).apply();
                    FirebaseFirestore firestore = activity.firestore;
                    if (firestore != null) {
                        Task documentTask = FirestoreDocumentLoader.loadDocument("trial_v3/", activity.userId, firestore);
                        MainListener listener = new MainListener(activity, 18);
                        Task taskImpl = documentTask;
                        Objects.requireNonNull(taskImpl);
                        taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                        // syncUserProfile runs as soon as the load is started, without waiting for
                        // kind 18 to finish.
                        activity.syncUserProfile();
                    } else {
                        i1.a_2.j("mFirestore");
                        throw null;
                    }
                } else {
                    activity.enableMainButton();
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                int defaultFlag = MainActivity.defaultFlag;
                // This branch resets available_seconds to the full 9000 and moves the end to
                // reward_time plus 9000. For example, a reward_time of 100000 gives 109000, and a
                // missing reward_time gives 9000.
                if (TaskChecks.isSuccessful(activity, "this$0", task, "task")) {
                    Timestamp rewardTime = ((DocumentSnapshot) task.getResult()).getTimestamp("reward_time");
                    long rewardSeconds = (rewardTime == null ? 0L : rewardTime.getSeconds());
                    SharedPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        i1.a_2.j("mPrefs");
                        throw null;
                    }
                    prefs.edit().putLong("available_seconds", 9000L).apply();
                    activity.updateAvailableUntil(rewardSeconds + 9000L);
                    // The service is told to refresh its limit only while it is bound and its
                    // reference is set.
                    if (activity.isServiceBound) {
                        TrackingService trackingService = activity.trackingService;
                        if (trackingService != null) {
                            trackingService.refreshFreeUseLimit();
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.toast_error_occurred, 0).show();
                }
                return;
            }
        }
    }

    /**
     * Google Play Billing purchase updates are handled only for response code 0 (OK) with a
     * non-empty list. Any other result only clears isTrialRequestPending.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        MainActivity activity = this.activity;
        int defaultFlag = MainActivity.defaultFlag;
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            Iterator<Purchase> iterator = list.iterator();
            Purchase purchase;
            // skips pending purchases (purchase state 4)
            do {
                // If no entry is in the purchased state (1), the pending flag is cleared and
                // premium is not granted.
                if (!iterator.hasNext()) {
                    activity.isTrialRequestPending = false;
                    return;
                }
                purchase = iterator.next();
            } while (purchase.getPurchaseState() != 1);
            // A token equal to the one last handled ends the method at once, so a second delivery
            // of the same purchase is not processed twice.
            if (Objects.equals(activity.lastRequestId, purchase.getPurchaseToken())) {
                return;
            }
            String token = purchase.getPurchaseToken();
            // The token is remembered before any other work, so later duplicate deliveries match
            // the check above.
            activity.lastRequestId = token;
            activity.isPremiumCheckEnabled = true;
            SharedPreferences sharedPreferences = activity.prefs;
            if (sharedPreferences == null) {
                i1.a_2.j("mPrefs");
                throw null;
            }
            sharedPreferences.edit().putBoolean("is_premium", true).apply();
            SharedPreferences sharedPreferences2 = activity.prefs;
            if (sharedPreferences2 == null) {
                i1.a_2.j("mPrefs");
                throw null;
            }
            sharedPreferences2.edit().putString("purchase_token", list.get(0).getPurchaseToken()).apply();
            // Acknowledgement is requested only for purchases not yet acknowledged. Then the
            // service limit and subscription state are refreshed.
            if (!purchase.isAcknowledged()) {
                activity.acknowledgePurchase(purchase);
            }
            TrackingService trackingService = activity.trackingService;
            if (trackingService != null) {
                trackingService.refreshFreeUseLimit();
            }
            activity.updateSubscriptionState();
        }
        activity.isTrialRequestPending = false;
    }

    /**
     * Premium state is rebuilt from a purchase query. The flag starts false and becomes true only
     * at the first entry in the purchased state, so an empty list, or one holding only pending
     * purchases, stores false with an empty token.
     */
    public void onPurchasesQueried(BillingResult billingResult, List<Purchase> list) {
        MainActivity activity = this.activity;
        int defaultFlag = MainActivity.defaultFlag;
        activity.isPremiumCheckEnabled = false;
        Iterator<Purchase> iterator = list.iterator();
        String token;
        while (true) {
            if (!iterator.hasNext()) {
                token = "";
                break;
            }
            Purchase purchase = iterator.next();
            // skips pending purchases (purchase state 4)
            if (purchase.getPurchaseState() != 1) {
                continue;
            }
            activity.isPremiumCheckEnabled = true;
            token = list.get(0).getPurchaseToken();
            if (!purchase.isAcknowledged()) {
                activity.acknowledgePurchase(purchase);
            }
            break;
        }
        // Both values are written in a single apply, so is_premium and purchase_token always
        // change together.
        SharedPreferences sharedPreferences = activity.prefs;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_premium", activity.isPremiumCheckEnabled);
            editor.putString("purchase_token", token);
            editor.apply();
        } else {
            i1.a_2.j("mPrefs");
            throw null;
        }
        // The runnable is posted after the preferences are applied, and apply updates the
        // in-memory values at once, so it reads the new state.
        activity.runOnUiThread(new MainDelayedActionRunnable(activity, 0));
    }

    /**
     * Instances are created per request with the kind of the branch they should run, as kinds 8,
     * 9, 15 and 18 are inside this class. The activity is held for as long as the listener lives.
     */
    public MainListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
