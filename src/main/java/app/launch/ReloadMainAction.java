/*
 * A one-argument dialog callback tied to a MainActivity. After passing the dialog to i1.a_2.d as
 * "it", it calls the activity's enableMainButton and returns Unit. It holds no state beyond the
 * activity reference.
 */
package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadMainAction extends Lambda<Object> implements Function1<Object, Object> {
    public final MainActivity activity;

    public ReloadMainAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object obj) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        i1.a_2.d(dialogInterface, "it");
        this.activity.enableMainButton();
        return Unit.INSTANCE;
    }
}
