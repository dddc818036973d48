package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

public final class RetryDialogAction extends g7.e_2 implements f7.l_2 {
  public final MainActivity activity;

  public RetryDialogAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    // Retrying reopens the progress dialog on the activity, with the flag set to true.
    MainActivity.showProgressDialog(this.activity, true);
    return b7.g_2.a;
  }
}
