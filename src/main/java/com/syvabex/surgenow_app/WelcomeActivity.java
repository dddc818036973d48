/*
 * Runs a first-launch checklist of four steps and moves to MainActivity once all of them are done.
 * stepCompleted starts all true. onCreate clears the entry for each missing item and shows that
 * step's group with a click listener: location permission (index 0), notifications (1), a stored
 * access token plus user email (2) and accepted terms (3). Before these checks, onCreate applies
 * the saved language, binds the layout and records the last seen version code, then calls
 * openMainIfComplete, which starts MainActivity only when no entry is false. Results come back
 * through the two launchers to WelcomePermissionHandler, and onActivityResult forwards to
 * authResultHandler when one is set.
 */
package com.syvabex.surgenow_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.launch.WelcomeClickListener;
import app.launch.WelcomePermissionHandler;

import login.LoginController;
import login.TokenStore;
import token.TokenData;
import views.WelcomeBinding;

import java.nio.charset.Charset;
import java.util.Locale;

public final class WelcomeActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public WelcomeBinding binding;
    /**
     * The indexes are 0 location, 1 notifications, 2 token and email, 3 terms; true means done or
     * not needed, and false means that step's group is visible.
     */
    public final boolean[] stepCompleted;
    /**
     * Stays null until something else assigns it; onActivityResult forwards only when it is set.
     */
    public LoginController authResultHandler;
    public ActivityResultLauncher<Intent> intentLauncher;
    public ActivityResultLauncher<String> permissionLauncher;
    public SharedPreferences mPrefs;

    public WelcomeActivity() {
        // All steps begin as done, so a step blocks MainActivity only if onCreate finds it
        // missing.
        this.stepCompleted = new boolean[]{true, true, true, true};
        // Launchers are registered in the constructor because the activity result API requires
        // registration before the activity reaches STARTED; the handler's second argument tells
        // the two callbacks apart.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new WelcomePermissionHandler(this, 0));
        this.intentLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WelcomePermissionHandler(this, 1));
    }

    // Default-argument bridge: when bit 0 of the mask is set, noAnimation falls back to false.
    public static void openMainIfComplete$default(WelcomeActivity activity, boolean noAnimation, int mask) {
        // For example, mask 1 with noAnimation true still calls with false, while mask 0 keeps the
        // caller's value.
        if ((mask & 1) != 0) {
            noAnimation = false;
        }

        activity.openMainIfComplete(noAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String languageKey = this.getString(R.string.settings_language_key);
        String defaultLanguage = this.getString(R.string.settings_language_default);
        String language = prefs.getString(languageKey, defaultLanguage);

        // Apply the language chosen in the settings unless it is set to automatic.
        if (language != null) {
            String autoValue = this.getString(R.string.settings_language_auto_value);
            if (!language.equals(autoValue)) {
                Configuration config = this.getResources().getConfiguration();
                Locale locale = new Locale(language);
                // Locale.setDefault changes the default for the whole process, not just this
                // activity.
                Locale.setDefault(locale);
                config.setLocale(locale);
                if (Build.VERSION.SDK_INT >= 24) {
                    this.createConfigurationContext(config);
                }
                // This must run before the layout is inflated below; otherwise the welcome texts
                // would load in the previous language.
                this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            }
        }

        // The layout is inflated without a parent so its root can be handed to setContentView, and
        // each required view is then looked up in turn.
        View inflatedView = this.getLayoutInflater().inflate(R.layout.activity_welcome, null, false);
        // viewId always holds the id currently being looked up, so when any lookup returns null
        // the nesting falls through to the exception at the end, which names that id.
        int viewId = R.id.location_button;
        Button locationButton = inflatedView.findViewById(viewId);
        if (locationButton != null) {
            viewId = R.id.location_group;
            LinearLayout locationGroup = inflatedView.findViewById(viewId);
            if (locationGroup != null) {
                viewId = R.id.notification_button;
                Button notificationButton = inflatedView.findViewById(viewId);
                if (notificationButton != null) {
                    viewId = R.id.notification_group;
                    LinearLayout notificationGroup = inflatedView.findViewById(viewId);
                    if (notificationGroup != null) {
                        viewId = R.id.terms_button;
                        Button termsButton = inflatedView.findViewById(viewId);
                        if (termsButton != null) {
                            viewId = R.id.terms_group;
                            LinearLayout termsGroup = inflatedView.findViewById(viewId);
                            if (termsGroup != null) {
                                viewId = R.id.uber_button;
                                Button uberButton = inflatedView.findViewById(viewId);
                                if (uberButton != null) {
                                    viewId = R.id.uber_group;
                                    LinearLayout uberGroup = inflatedView.findViewById(viewId);
                                    if (uberGroup != null) {
                                        viewId = R.id.welcome_progress;
                                        ProgressBar progressBar = inflatedView.findViewById(viewId);
                                        if (progressBar != null) {
                                            viewId = R.id.welcome_text;
                                            TextView welcomeText = inflatedView.findViewById(viewId);
                                            if (welcomeText != null) {
                                                // The root of activity_welcome is cast to
                                                // LinearLayout; a different root type would throw
                                                // ClassCastException here.
                                                LinearLayout rootLayout = (LinearLayout)inflatedView;
                                                this.binding = new WelcomeBinding(rootLayout, locationButton, locationGroup, notificationButton, notificationGroup, termsButton, termsGroup, uberButton, uberGroup, progressBar, welcomeText);
                                                this.setContentView(rootLayout);

                                                // Mode 0 is private mode; this "last_values" file,
                                                // not the default preferences, holds the version
                                                // code, user email and terms flag read below.
                                                SharedPreferences sharedPrefs = this.getSharedPreferences("last_values", 0);
                                                this.mPrefs = sharedPrefs;
                                                // 0 means no version has been stored yet.
                                                int lastVersionCode = sharedPrefs.getInt("last_version_code", 0);

                                                // There are three cases against 30. Nothing stored
                                                // (0) just records 30. A stored value above 30
                                                // finishes this activity. A stored value below 30
                                                // records 30 and removes the three new-version keys.
                                                // A value equal to 30 changes nothing.
                                                if (lastVersionCode == 0) {
                                                    SharedPreferences prefsForVersion = this.mPrefs;
                                                    SharedPreferences.Editor editor = prefsForVersion.edit();
                                                    editor.putInt("last_version_code", 30).apply();
                                                } else if (lastVersionCode > 30) {
                                                    this.finish();
                                                } else if (lastVersionCode < 30) {
                                                    // For example, a stored 25 becomes 30, and any
                                                    // has_new_version, new_version_notes and
                                                    // new_version_name entries are dropped in the same
                                                    // apply.
                                                    SharedPreferences prefsForVersionUpgrade = this.mPrefs;
                                                    SharedPreferences.Editor editor = prefsForVersionUpgrade.edit();
                                                    editor.putInt("last_version_code", 30);
                                                    editor.remove("has_new_version");
                                                    editor.remove("new_version_notes");
                                                    editor.remove("new_version_name");
                                                    editor.apply();
                                                }

                                                // Any result other than 0 (granted) marks step 0
                                                // missing and makes the location group visible.
                                                int fineLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
                                                if (fineLocationPermission != 0) {
                                                    this.stepCompleted[0] = false;
                                                    WelcomeBinding binding = this.binding;
                                                    ((Button)binding.locationButton).setOnClickListener(new WelcomeClickListener(this, 3));
                                                    LinearLayout locationGroupView = (LinearLayout)binding.locationGroup;
                                                    locationGroupView.setVisibility(0);
                                                }

                                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                                                // Only the app-wide notification switch is checked;
                                                // when it is off, step 1 is marked missing and its
                                                // group is shown.
                                                if (!notificationManager.areNotificationsEnabled()) {
                                                    this.stepCompleted[1] = false;
                                                    WelcomeBinding binding = this.binding;
                                                    ((Button)binding.notificationButton).setOnClickListener(new WelcomeClickListener(this, 0));
                                                    LinearLayout notificationGroupView = (LinearLayout)binding.notificationGroup;
                                                    notificationGroupView.setVisibility(0);
                                                }

                                                // Uber auth check
                                                TokenStore accessTokenManager = new TokenStore(this, "defaultAccessToken");
                                                // The stored token may be absent or have a null
                                                // token field; both cases leave accessToken empty.
                                                TokenData taxiAccessToken = accessTokenManager.getAccessToken();
                                                String accessToken = "";
                                                if (taxiAccessToken != null && taxiAccessToken.token != null) {
                                                    accessToken = taxiAccessToken.token;
                                                }
                                                SharedPreferences userPrefs = this.mPrefs;
                                                String userEmail = userPrefs.getString("user_email", "");
                                                // Normalized to empty so the length check below
                                                // never sees null.
                                                if (userEmail == null) {
                                                    userEmail = "";
                                                }
                                                // Both a non-empty token and a non-empty stored
                                                // email are required; missing either marks step 2
                                                // incomplete and shows the sign-in group.
                                                if (accessToken.length() > 0 && userEmail.length() > 0) {
                                                    SharedPreferences idPrefs = this.mPrefs;
                                                    SharedPreferences.Editor editor = idPrefs.edit();
                                                    Charset charset = Charset.forName("UTF-8");
                                                    byte[] emailBytes = userEmail.getBytes(charset);
                                                    // The email's UTF-8 bytes are Base64-encoded with
                                                    // flag 0 (DEFAULT), and the result is saved again as
                                                    // uber_user_id each time onCreate finds both values
                                                    // present.
                                                    String encodedEmail = Base64.encodeToString(emailBytes, 0);
                                                    editor.putString("uber_user_id", encodedEmail).apply();
                                                } else {
                                                    this.stepCompleted[2] = false;
                                                    WelcomeBinding binding = this.binding;
                                                    ((Button)binding.uberButton).setOnClickListener(new WelcomeClickListener(this, 2));
                                                    LinearLayout uberGroupView = (LinearLayout)binding.uberGroup;
                                                    uberGroupView.setVisibility(0);
                                                }

                                                // Terms check
                                                SharedPreferences termsPrefs = this.mPrefs;
                                                String acceptedTerms = "terms_accepted";
                                                // The default false means terms count as unaccepted
                                                // on a fresh install until the flag is stored as
                                                // true.
                                                boolean termsAccepted = termsPrefs.getBoolean(acceptedTerms, false);
                                                if (!termsAccepted) {
                                                    this.stepCompleted[3] = false;
                                                    WelcomeBinding binding = this.binding;
                                                    Button termsButtonView = (Button)binding.termsButton;
                                                    termsButtonView.setOnClickListener(new WelcomeClickListener(this, 1));
                                                    LinearLayout termsGroupView = (LinearLayout)binding.termsGroup;
                                                    termsGroupView.setVisibility(0);
                                                }

                                                // Open main if complete
                                                openMainIfComplete(true);
                                                // Returning here is the only way past the exception
                                                // below; every failed lookup ends there.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the failing id into its full package:type/name form for the
        // message.
        String missingName = inflatedView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    // Opens MainActivity once every welcome step is completed.
    public final void openMainIfComplete(boolean noAnimation) {
        // A linear search for the first false entry, where -1 means none; for example, {true,
        // false, true, false} stops at 1, so nothing is started.
        boolean[] steps = this.stepCompleted;
        int length = steps.length;
        int firstIncomplete = 0;
        while (true) {
            if (firstIncomplete >= length) {
                firstIncomplete = -1;
                break;
            }
            if (!steps[firstIncomplete]) {
                break;
            }
            firstIncomplete++;
        }

        if (firstIncomplete < 0) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // The intent's flags are replaced with this fixed value, and noAnimation adds one more
            // flag on top.
            mainIntent.setFlags(268468224);
            if (noAnimation) {
                mainIntent.addFlags(65536);
            }

            // While any step is still false the method does nothing, so calling it repeatedly is
            // harmless until the checklist is complete.
            this.startActivity(mainIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity's own dispatch still happens; the login controller
        // then receives the result together with this activity.
        super.onActivityResult(requestCode, resultCode, data);
        LoginController handler = this.authResultHandler;
        if (handler != null) {
            handler.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
