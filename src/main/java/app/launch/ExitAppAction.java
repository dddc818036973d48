package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

public final class ExitAppAction extends g7.e_2 implements f7.l_2 {
  public final MainActivity activity;

  public ExitAppAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    // The button finishes the activity; the dialog itself is only checked.
    this.activity.finish();
    return b7.g_2.a;
  }
}
