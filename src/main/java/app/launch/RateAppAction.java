/*
 * A dialog callback that opens the app's store page and then finishes the MainActivity. If no app
 * can handle the market link, a short error toast appears instead.
 */
package app.launch;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RateAppAction extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public RateAppAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    Intent intent;
    DialogInterface dialogInterface = (DialogInterface) obj;
    i1.a_2.d(dialogInterface, "it");
    intent = new Intent(
            "android.intent.action.VIEW",
            Uri.parse(i1.a_2.i("market://details?id=", this.activity.getPackageName())));
    try {
      this.activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this.activity, R.string.toast_error_occurred, Toast.LENGTH_SHORT).show();
    }
    // The activity finishes whether or not a store could open the page.
    this.activity.finish();
    return Unit.INSTANCE;
  }
}
