package app.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreference
import com.syvabex.surgenow_app.R

/**
 * Define root PreferenceFragment of Settings and its behavior
 */
class SettingsFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener {
    companion object {
        const val INITIAL_VALUE = 0
    }

    // Launcher for the system overlay permission screen
    val overlayPermissionLauncher: ActivityResultLauncher<Intent>

    // Registers the launcher; this must happen before the fragment is created
    init {
        val contract = ActivityResultContracts.StartActivityForResult()
        // Re-sync the floating icon preference when coming back from the permission screen
        val callback = ActivityResultCallback<ActivityResult> { syncFloatingIconPreference() }
        overlayPermissionLauncher = registerForActivityResult(contract, callback)
    }

    // Update each preference summary with value set in it when it's been initialized.
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Get new Preference hierarchy from its XML resource
        setPreferencesFromResource(R.xml.settings_main, rootKey)

        // Get premium flag status to decide whether FREE_USE_END would be hidden or not
        val isPremium = context?.getSharedPreferences("last_values", Context.MODE_PRIVATE)
            ?.getBoolean("is_premium", false)

        // Keys of preferences whose summary reflects their value
        val stateReflectedPreferencesKeys = arrayOf(
            getString(R.string.settings_language_key),
            getString(R.string.settings_floating_icon_key),
            getString(R.string.settings_free_use_end_key)
        )

        // If premium is true, hide the FREE_USE_END preference
        if (isPremium == true) {
            // isPremium is null without a context, and then the preference stays visible.
            val freeUseEnd = findPreference<Preference>(getString(R.string.settings_free_use_end_key))
            if (freeUseEnd != null && freeUseEnd.isVisible) {
                freeUseEnd.isVisible = false
            }
        }

        // Ensure FloatingIcon preference shows the correct UI hint
        syncFloatingIconPreference()

        // Set OnPreferenceChangeListener and show the stored value as summary
        for (key in stateReflectedPreferencesKeys) {
            // Keys absent from the inflated hierarchy are skipped.
            val pref = findPreference<Preference?>(key) ?: continue
            pref.apply {
                onPreferenceChangeListener = this@SettingsFragment
                // Feeds the stored value through the listener so summaries are filled at start.
                // Unset values read as 0, false or "".
                onPreferenceChange(
                    this,
                    PreferenceManager.getDefaultSharedPreferences(context).run {
                        when (this@apply) {
                            is SeekBarPreference -> getInt(key, 0)
                            is SwitchPreference -> getBoolean(key, false)
                            else -> getString(key, "")
                        }
                    }
                )
            }
        }
    }

    // Reflect the current state of floating icon
    fun syncFloatingIconPreference(): Boolean {
        // Below API 23 the overlay permission is granted at install, so the preference is left
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

        val prefKey = getString(R.string.settings_floating_icon_key)
        val context = context ?: return false

        val systemHasPermission = Settings.canDrawOverlays(context)
        val savedPref = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false)
        // Shown as on only when the system permission and the saved choice agree.
        val exists = systemHasPermission && savedPref

        // Reflect state into settings preference
        (findPreference<Preference>(prefKey) as SwitchPreference?)?.let {
            it.isChecked = exists
            it.summary = if (systemHasPermission) "" else getString(R.string.settings_floating_icon_requires)
        }
        return exists
    }

    // Modify summary attribute of the preference
    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        val vText = if (preference is ListPreference) {
            val newStrValue = value.toString()
            val index = preference.findIndexOfValue(newStrValue)
            // A value not among the entries leaves the summary unchanged but still accepts the
            // change.
            if (index >= 0) preference.entries[index] else return true
        } else if (preference.key == getString(R.string.settings_floating_icon_key)) {
            val enabled = value as Boolean

            // The overlay permission only has to be requested from API 23 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

            // Once the permission is granted, no hint is needed.
            if (Settings.canDrawOverlays(context)) ""
            else if (enabled) {
                val context = context
                overlayPermissionLauncher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${context?.packageName}")
                    ),
                    null
                )
                // The summary is not set here; the launcher's callback re-syncs the preference
                // when the permission screen returns.
                return true
            } else getString(R.string.settings_floating_icon_requires)
        } else if (preference.key == getString(R.string.settings_free_use_end_key)) {
            // For example, a stored value of 3 gives 15.
            val remainDays = (value as Int) * 5
            // Zero or a negative value shows the "not" text instead.
            if (remainDays > 0) {
                resources.getString(R.string.settings_free_use_end_time,
                    remainDays)
            } else {
                getString(R.string.settings_free_use_end_not)
            }
        } else {
            value.toString()
        }

        preference.summary = vText
        return true
    }
}
