/*
 * A dialog callback holding one MainActivity. It passes the dialog to i1.a_2.d as "it", calls
 * MainActivity.showProgressDialog on that activity with true, and returns Unit.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RetryDialogAction extends Lambda<Object> implements Function1<Object, Object> {
  public final MainActivity activity;

  public RetryDialogAction(MainActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object invoke(Object obj) {
    i1.a_2.d((DialogInterface) obj, "it");
    MainActivity.showProgressDialog(this.activity, true);
    return Unit.INSTANCE;
  }
}
