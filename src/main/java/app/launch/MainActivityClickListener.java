/*
 * One click handler class serves many buttons of the main screen, and the action number given at
 * construction picks the branch of the switch that runs on every click. Each branch works on the
 * same MainActivity: it reads the activity's binding, preferences and state flags and calls its
 * methods to start loads, retries, dialogs or other screens. The dialog branches build a platform
 * AlertDialog, wrap this package's action objects in AlertBuilder listeners and show the dialog.
 * Any action number outside 0 to 10 falls to the default branch, which shows the last stored
 * message.
 */
package app.launch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.uber.sdk.android.core.SupportedAppType;
import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.SettingsActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.dialogs.ProgressDialogs;
import app.tasks.ProgressDismissListener;
import app.ui.AlertBuilder;
import config.SessionConfig;
import databinding.MainActivityBinding;
import intrinsics.Checks;
import login.LoginController;
import login.TokenStore;
import sdk.SdkSettings;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch and is fixed at construction, so one instance always performs the
     * same action. Values 0 to 10 have their own cases; every other value, negative ones included,
     * runs the default branch.
     */
    public final int action;
    /**
     * The activity that every branch reads and updates. It is passed to Checks.checkParameter at
     * the start of each branch rather than in the constructor.
     */
    public final MainActivity activity;

    @Override
    public void onClick(View view) {
        int i = this.action;
        // Used only by the default branch: it starts true and is cleared when the stored message
        // is null or empty.
        boolean z = true;
        switch (i) {
            // Makes the loading indicator visible and asks the activity for the trial status. A
            // null binding goes to Checks.throwUninitialized, and the branch never returns
            // normally.
            case 0:
                MainActivity mainActivity = this.activity;
                int i2 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity, "this$0");
                MainActivityBinding mainActivityBinding = mainActivity.binding;
                if (mainActivityBinding != null) {
                    mainActivityBinding.loadingIndicator.setVisibility(0);
                    mainActivity.requestTrialStatus();
                    return;
                }
                Checks.throwUninitialized("binding");
                throw null;
            case 1:
                MainActivity mainActivity2 = this.activity;
                int i3 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity2, "this$0");
                // The title id is boxed and null-checked, but it is a fixed resource id, so the
                // title is always set.
                Number valueOf = Integer.valueOf(R.string.main_battery_saver_mode);
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity2);
                if (valueOf != null) {
                    builder.setTitle(Integer.valueOf(valueOf.intValue()).intValue());
                }
                builder.setMessage(R.string.dialog_battery_saver_explain);
                BatteryDialogAction batteryDialogAction = BatteryDialogAction.instance;
                // BatteryDialogAction only checks its argument, so OK just closes the dialog.
                builder.setPositiveButton(android.R.string.ok, new AlertBuilder.PositiveListener(batteryDialogAction));
                // checkResult receives the dialog returned by show(); the dialog itself is not
                // kept anywhere.
                Checks.checkResult(builder.show(), "builder.show()");
                return;
            // Retry: hides the sliding panels, makes the retry indicator visible, then picks what
            // to retry from lastErrorCode.
            case 2:
                MainActivity mainActivity3 = this.activity;
                int i4 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity3, "this$0");
                mainActivity3.slideOutPanels();
                MainActivityBinding mainActivityBinding2 = mainActivity3.binding;
                if (mainActivityBinding2 != null) {
                    mainActivityBinding2.retryProgress.setVisibility(0);
                    // Retry according to the last error code
                    int i5 = mainActivity3.lastErrorCode;
                    // The tests run in order, so each range is decided by position. 101 reconnects
                    // billing. Any other code up to 205, including codes below 101, refetches the
                    // location. 301 refetches the estimate, or opens wireless settings when
                    // offline. 206 to 300 and 302 to 402 restart the login. 403 refetches the
                    // estimate. Higher codes stop after showing the indicator. For example, 250
                    // fails the first three tests and lands in the login branch.
                    if (i5 == 101) {
                        BillingClient billingClient = mainActivity3.billingClient;
                        if (billingClient != null) {
                            // The activity itself is passed as the connection listener, so the
                            // billing setup result is reported back to it.
                            billingClient.startConnection(mainActivity3);
                            return;
                        } else {
                            Checks.throwUninitialized("billingClient");
                            throw null;
                        }
                    } else if (i5 <= 205) {
                        mainActivity3.fetchLastLocation();
                        return;
                    } else {
                        if (i5 == 301) {
                            // With no network, the wireless settings screen is launched through
                            // the activity's launcher instead of retrying the estimate.
                            if (mainActivity3.isNetworkAvailable()) {
                                mainActivity3.fetchUberEstimate();
                                return;
                            } else {
                                mainActivity3.activityLauncher.launch(new Intent("android.settings.WIRELESS_SETTINGS"), null);
                                return;
                            }
                        } else if (i5 <= 402) {
                            // Every retry builds a fresh LoginController from four parts: a
                            // callback bound to this activity, a token store named
                            // defaultAccessToken, the SDK login configuration and request code
                            // 1001. Login is then limited to the UBER app type.
                            UberLoginCallback uberLoginCallback = new UberLoginCallback(mainActivity3);
                            TokenStore accessTokenStore = new TokenStore(mainActivity3, "defaultAccessToken");
                            // SdkSettings.loginConfig must be set before this branch runs. If it
                            // is null, requireNonNull throws NullPointerException with the
                            // initialize message.
                            Objects.requireNonNull(SdkSettings.loginConfig, "Login Configuration must be set using initialize before use");
                            SessionConfig loginConfig = SdkSettings.loginConfig;
                            mainActivity3.uberAuth = new LoginController(accessTokenStore, uberLoginCallback, loginConfig, 1001);
                            ArrayList<SupportedAppType> arrayList = new ArrayList<>();
                            arrayList.add(SupportedAppType.UBER);
                            LoginController loginManager = mainActivity3.uberAuth;
                            if (loginManager != null) {
                                loginManager.authTypes = arrayList;
                                loginManager.login(mainActivity3);
                                return;
                            }
                            return;
                        } else if (i5 == 403) {
                            mainActivity3.fetchUberEstimate();
                            return;
                        } else {
                            return;
                        }
                    }
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            // Settings open only while the service is not bound; while it is bound, the click does
            // nothing.
            case 3:
                MainActivity mainActivity4 = this.activity;
                int i6 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity4, "this$0");
                if (!mainActivity4.isServiceBound) {
                    mainActivity4.startActivity(new Intent(mainActivity4, SettingsActivity.class));
                    return;
                }
                return;
            // Help dialog: the positive button opens an external group page in a browser, and the
            // negative button only closes the dialog.
            case 4:
                MainActivity mainActivity5 = this.activity;
                int i7 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity5, "this$0");
                Number valueOf2 = Integer.valueOf(R.string.dialog_help_title);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity5);
                if (valueOf2 != null) {
                    builder2.setTitle(Integer.valueOf(valueOf2.intValue()).intValue());
                }
                builder2.setMessage(R.string.dialog_help_text);
                OpenFacebookGroupAction openFacebookGroupAction = new OpenFacebookGroupAction(mainActivity5);
                builder2.setPositiveButton(R.string.dialog_button_go, new AlertBuilder.PositiveListener(openFacebookGroupAction));
                HelpDialogCancelAction helpDialogCancelAction = HelpDialogCancelAction.instance;
                builder2.setNegativeButton(R.string.dialog_button_not_now, new AlertBuilder.NegativeListener(helpDialogCancelAction));
                Checks.checkResult(builder2.show(), "builder.show()");
                return;
            // Terms dialog: the close button runs ClosePromptAction, and the disagree button runs
            // TermsRejectedAction bound to this activity.
            case 5:
                MainActivity mainActivity6 = this.activity;
                int i8 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity6, "this$0");
                Number valueOf3 = Integer.valueOf(R.string.dialog_terms_title);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(mainActivity6);
                if (valueOf3 != null) {
                    builder3.setTitle(Integer.valueOf(valueOf3.intValue()).intValue());
                }
                builder3.setMessage(R.string.dialog_terms_text);
                ClosePromptAction closePromptAction = ClosePromptAction.instance;
                builder3.setPositiveButton(R.string.dialog_button_close, new AlertBuilder.PositiveListener(closePromptAction));
                TermsRejectedAction termsRejectedAction = new TermsRejectedAction(mainActivity6);
                builder3.setNegativeButton(R.string.dialog_button_disagree, new AlertBuilder.NegativeListener(termsRejectedAction));
                Checks.checkResult(builder3.show(), "builder.show()");
                return;
            // Free-use explanation dialog whose single OK button runs EmptyDialogAction.
            case 6:
                MainActivity mainActivity7 = this.activity;
                int i9 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity7, "this$0");
                Number valueOf4 = Integer.valueOf(R.string.main_free_use);
                AlertDialog.Builder builder4 = new AlertDialog.Builder(mainActivity7);
                if (valueOf4 != null) {
                    builder4.setTitle(Integer.valueOf(valueOf4.intValue()).intValue());
                }
                builder4.setMessage(R.string.dialog_free_use_text);
                EmptyDialogAction emptyDialogAction = EmptyDialogAction.instance;
                builder4.setPositiveButton(android.R.string.ok, new AlertBuilder.PositiveListener(emptyDialogAction));
                Checks.checkResult(builder4.show(), "builder.show()");
                return;
            // Runs only while isAlmostExpired is set. An ad load is started before the watch-video
            // dialog is shown. When the flag is clear, the click does nothing.
            case 7:
                MainActivity mainActivity8 = this.activity;
                int i10 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity8, "this$0");
                if (mainActivity8.isAlmostExpired) {
                    AdManager.INSTANCE.loadAd(mainActivity8, true);
                    Number valueOf5 = Integer.valueOf(R.string.dialog_video_ad);
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(mainActivity8);
                    if (valueOf5 != null) {
                        builder5.setTitle(Integer.valueOf(valueOf5.intValue()).intValue());
                    }
                    builder5.setMessage(R.string.dialog_watch_video);
                    RetryDialogAction retryDialogAction = new RetryDialogAction(mainActivity8);
                    builder5.setPositiveButton(R.string.dialog_button_watch_video, new AlertBuilder.PositiveListener(retryDialogAction));
                    IgnoredDialogAction ignoredDialogAction = IgnoredDialogAction.instance;
                    builder5.setNegativeButton(R.string.dialog_button_not_now, new AlertBuilder.NegativeListener(ignoredDialogAction));
                    Checks.checkResult(builder5.show(), "builder.show()");
                    return;
                }
                return;
            // Shows a please-wait progress dialog, then starts the newer-version query.
            // ProgressDismissListener receives both the dialog and the activity when the task
            // completes.
            case 8:
                MainActivity mainActivity9 = this.activity;
                int i11 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity9, "this$0");
                ProgressDialog show = ProgressDialogs.show(mainActivity9, R.string.dialog_loading, R.string.dialog_please_wait, null);
                show.show();
                mainActivity9.queryNewerVersions().addOnCompleteListener(new ProgressDismissListener(show, mainActivity9));
                return;
            // Stops the tracking service through the activity.
            case 9:
                MainActivity mainActivity10 = this.activity;
                int i12 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity10, "this$0");
                mainActivity10.stopTrackingService();
                return;
            // Start button: with no network it shows error 302 and leaves the button as it is.
            // Otherwise it shows the start progress, disables the button and switches its
            // background to the disabled drawable before checking the trial status. A disabled
            // button takes no further taps while the check runs.
            case 10:
                MainActivity mainActivity11 = this.activity;
                int i13 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity11, "this$0");
                if (!mainActivity11.isNetworkAvailable()) {
                    mainActivity11.showError(302);
                    return;
                }
                // The binding is read again before each use, and each read is null-checked
                // separately.
                MainActivityBinding mainActivityBinding3 = mainActivity11.binding;
                if (mainActivityBinding3 != null) {
                    mainActivityBinding3.startProgress.setVisibility(0);
                    MainActivityBinding mainActivityBinding4 = mainActivity11.binding;
                    if (mainActivityBinding4 != null) {
                        mainActivityBinding4.startButton.setEnabled(false);
                        MainActivityBinding mainActivityBinding5 = mainActivity11.binding;
                        if (mainActivityBinding5 != null) {
                            mainActivityBinding5.startButton.setBackgroundResource(R.drawable.main_button_background_disabled);
                            mainActivity11.checkTrialStatus();
                            return;
                        }
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                Checks.throwUninitialized("binding");
                throw null;
            // Shows the message stored under last_message in a dialog with a close button. When
            // the stored message is null or empty, nothing is shown.
            default:
                MainActivity mainActivity12 = this.activity;
                int i14 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity12, "this$0");
                SharedPreferences sharedPreferences = mainActivity12.prefs;
                if (sharedPreferences != null) {
                    String string = sharedPreferences.getString("last_message", "");
                    if (string == null || string.length() <= 0) {
                        z = false;
                    }
                    if (z) {
                        // The title here is a resolved string, so the CharSequence overload of
                        // setTitle is used instead of a resource id.
                        String string2 = mainActivity12.getString(R.string.message_title);
                        Checks.checkArgument(string, "message");
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(mainActivity12);
                        if (string2 != null) {
                            builder6.setTitle(string2);
                        }
                        builder6.setMessage(string);
                        SilentDialogAction ignoreDialogListener = SilentDialogAction.instance;
                        builder6.setPositiveButton(R.string.dialog_button_close, new AlertBuilder.PositiveListener(ignoreDialogListener));
                        Checks.checkResult(builder6.show(), "builder.show()");
                        return;
                    }
                    return;
                }
                // A null prefs field goes to Checks.throwUninitialized, and the branch never
                // returns normally.
                Checks.throwUninitialized("mPrefs");
                throw null;
        }
    }

    /**
     * The activity is not checked here; pass one of the action numbers handled in onClick.
     */
    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }
}
