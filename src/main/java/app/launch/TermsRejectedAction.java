/*
 * A dialog callback that withdraws acceptance of the terms. It sets terms_accepted to false in the
 * MainActivity's preferences, then starts WelcomeActivity with the same task flags used by the
 * floating icon's launch, and returns Unit.
 */
package app.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.WelcomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TermsRejectedAction extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public TermsRejectedAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    Intent intent;
    DialogInterface dialogInterface = (DialogInterface) obj;
    i1.a_2.d(dialogInterface, "it");
    SharedPreferences sharedPreferences = this.activity.prefs;
    // A null prefs goes to i1.a_2.j with "mPrefs", and throw null then raises a
    // NullPointerException before any change.
    if (sharedPreferences == null) {
      i1.a_2.j("mPrefs");
      throw null;
    }
    // apply updates the in-memory preferences at once, so WelcomeActivity already reads false.
    sharedPreferences.edit().putBoolean("terms_accepted", false).apply();
    intent = new Intent(this.activity, WelcomeActivity.class);
    intent.setFlags(268468224);
    this.activity.startActivity(intent);
    return Unit.INSTANCE;
  }
}
