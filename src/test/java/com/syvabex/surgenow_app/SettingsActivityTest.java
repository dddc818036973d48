/*
 * Robolectric tests of the settings screen. Each test stores values in shared preferences, opens
 * SettingsActivity through a full setup, finds preferences in the fragment held by
 * settings_container, and checks their summaries, visibility, the overlay-permission request and
 * the locale. Overlay permission is denied before every test and the default locale is put back
 * after it, since tests change both.
 */
package com.syvabex.surgenow_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.Locale;

import app.launch.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Captured when the test instance is built, before the test runs, so restoreLocale can undo
     * the default locale that a stored language sets.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void noOverlayPermission() {
        // Denied by default so the floating-icon summary shows the requires text; the
        // floating-icon test grants it midway.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    // Started as the main screen's settings button starts it.
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static Preference pref(SettingsActivity activity, int key) {
        // Keys are string resources, so the id is resolved to its string before lookup;
        // findPreference gives null if the fragment has no such key.
        return fragment(activity).findPreference(activity.getString(key));
    }

    @Test
    public void summariesShowTheStoredValuesAndFollowChanges() {
        // Written before open so the screen reads them when it first builds its summaries; the
        // stored 3 is expected to appear as 15 in the free-use summary.
        settings.edit().putString(app.getString(R.string.settings_language_key), "pt")
                .putInt(app.getString(R.string.settings_free_use_end_key), 3).apply();
        SettingsActivity activity = open();
        Preference language = pref(activity, R.string.settings_language_key);
        Preference freeUseEnd = pref(activity, R.string.settings_free_use_end_key);
        assertEquals("Português", language.getSummary().toString());
        assertEquals(app.getString(R.string.settings_free_use_end_time, 15), freeUseEnd.getSummary().toString());
        assertEquals(app.getString(R.string.settings_floating_icon_requires), pref(activity, R.string.settings_floating_icon_key).getSummary().toString());
        assertTrue(freeUseEnd.isVisible());

        assertTrue(language.callChangeListener("es"));
        assertEquals("Español", language.getSummary().toString());
        // An unknown code is still accepted by the listener, yet the summary keeps the last known
        // name, Español.
        assertTrue(language.callChangeListener("xx"));
        assertEquals("Español", language.getSummary().toString());
        // Zero is expected to switch the summary to the not-set text.
        freeUseEnd.callChangeListener(0);
        assertEquals(app.getString(R.string.settings_free_use_end_not), freeUseEnd.getSummary().toString());
    }

    @Test
    public void theFloatingIconAsksForTheOverlayPermissionAndShowsWhatIsAllowed() {
        SettingsActivity activity = open();
        SwitchPreference icon = (SwitchPreference) pref(activity, R.string.settings_floating_icon_key);
        assertTrue(icon.callChangeListener(true));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The request points at the package URI of this app itself.
        assertEquals("package:com.syvabex.surgenow_app", request.intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // Stores the switch as on, as a granted request would, before the result is delivered so
        // the screen can read it back.
        settings.edit().putBoolean(app.getString(R.string.settings_floating_icon_key), true).apply();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(icon.isChecked());
        // With the permission granted, the requires note gives way to an empty summary.
        assertEquals("", icon.getSummary().toString());
    }

    @Test
    public void aPremiumUserHasNoFreeUseWarning() {
        // The premium flag lives in the last_values file, not in the default preferences this
        // class otherwise uses.
        app.getSharedPreferences("last_values", 0).edit().putBoolean("is_premium", true).apply();
        assertFalse(pref(open(), R.string.settings_free_use_end_key).isVisible());
    }

    @Test
    public void aStoredLanguageChangesTheScreensLocale() {
        settings.edit().putString(app.getString(R.string.settings_language_key), "es").apply();
        SettingsActivity activity = open();
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Opening the screen also changes the process default locale, which restoreLocale puts
        // back.
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("Español", ((ListPreference) pref(activity, R.string.settings_language_key)).getEntry().toString());
    }

    @Test
    public void backGoesUpToTheMainScreen() {
        SettingsActivity activity = open();
        // Without the parent the manifest names, Back throws.
        activity.onBackPressed();
        // The parent is resolved from the manifest and must be the main screen.
        Intent up = androidx.core.app.NavUtils.getParentActivityIntent(activity);
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }
}
