package app.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvabex.surgenow_app.MainActivity;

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
    this.activity.startActivity(intent);
    // The activity finishes only after the store page was launched.
    this.activity.finish();
    return b7.g_2.a;
  }
}
