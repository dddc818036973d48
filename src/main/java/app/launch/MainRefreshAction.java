package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

public final class MainRefreshAction extends g7.e_2 implements f7.l_2 {
  public final MainActivity activity;

  public MainRefreshAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    // The button only re-enables the main button on the activity.
    this.activity.enableMainButton();
    return b7.g_2.a;
  }
}
