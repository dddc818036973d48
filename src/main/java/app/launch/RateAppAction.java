package app.launch;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

public final class RateAppAction extends g7.e_2 implements f7.l_2 {
  public final MainActivity activity;

  public RateAppAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
    Intent intent;
    DialogInterface dialogInterface = (DialogInterface) obj;
    i1.a_2.d(dialogInterface, "it");
    intent = new Intent(
            "android.intent.action.VIEW",
            Uri.parse(i1.a_2.i("market://details?id=", this.activity.getPackageName())));
    try {
      this.activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this.activity, R.string.toast_error_occurred, 0).show();
    }
    // The activity finishes whether or not a store could open the page.
    this.activity.finish();
    return b7.g_2.a;
  }
}
