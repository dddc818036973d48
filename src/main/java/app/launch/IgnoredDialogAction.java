/*
 * A callback of arity 1 that does nothing beyond a check. It casts the argument to
 * DialogInterface, passes it to i1.a_2.d as "it" and returns Unit. The single static instance
 * carries no state.
 */
package app.launch;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoredDialogAction extends Lambda<Object> implements Function1<Object, Object> {
    public static final IgnoredDialogAction instance = new IgnoredDialogAction();

    public IgnoredDialogAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        i1.a_2.d(dialogInterface, "it");
        return Unit.INSTANCE;
    }
}
