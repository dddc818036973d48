/*
 * A dialog callback bound to one MainActivity. It passes the dialog to i1.a_2.d as "it", finishes
 * that activity and returns Unit.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExitAppAction extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public ExitAppAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    // A non-dialog argument fails this cast with ClassCastException, so the activity is not
    // finished.
    i1.a_2.d((DialogInterface) obj, "it");
    this.activity.finish();
    return Unit.INSTANCE;
  }
}
