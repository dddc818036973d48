/*
 * A dialog callback bound to one MainActivity. It passes the dialog to i1.a_2.d as "it", then
 * calls the activity's enableMainButton and returns Unit.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MainRefreshAction extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public MainRefreshAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    this.activity.enableMainButton();
    return Unit.INSTANCE;
  }
}
