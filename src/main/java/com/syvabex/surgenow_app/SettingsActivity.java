/*
 * Shows the settings screen. onCreate first applies the language stored in the default shared
 * preferences, unless it equals the automatic value, to both the process default locale and the
 * resources' configuration. It then sets the title and layout and places a SettingsFragment in
 * settings_container. Back presses navigate up to the parent activity declared in the manifest
 * instead of simply finishing.
 */
package com.syvabex.surgenow_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.launch.SettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public final class SettingsActivity extends AppCompatActivity {
   @Override
   public void onBackPressed() {
      // getParentActivityIntent returns null when no parent is declared, and in that case pressing
      // back throws IllegalArgumentException rather than leaving the screen.
      Intent parentIntent = NavUtils.getParentActivityIntent(this);
      if (parentIntent == null) {
         StringBuilder message = new StringBuilder("Activity ");
         message.append(this.getClass().getSimpleName());
         message.append(" does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
         throw new IllegalArgumentException(message.toString());
      } else {
         this.navigateUpTo(parentIntent);
      }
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
            Configuration configuration = this.getResources().getConfiguration();
            // The stored value is used directly as a language code; for example "de" gives a
            // locale with a language and no country.
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            if (Build.VERSION.SDK_INT >= 24) {
               this.createConfigurationContext(configuration);
            }

            // This runs before setContentView, so the title and the inflated layout below already
            // use the chosen language.
            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
         }
      }

      this.setTitle(R.string.settings_title);
      this.setContentView(R.layout.activity_settings);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // replace keeps a single fragment in the container; on recreation onCreate commits a fresh
      // fragment again.
      transaction.replace(R.id.settings_container, new SettingsFragment());
      transaction.commit();
   }
}
