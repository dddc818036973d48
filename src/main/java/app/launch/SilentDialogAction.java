package app.launch;

import android.content.DialogInterface;

/**
 * The button's only effect is the argument check on the dialog.
 */
public final class SilentDialogAction extends g7.e_2 implements f7.l_2 {
    public static final SilentDialogAction instance = new SilentDialogAction();

    public SilentDialogAction() {
        super(1);
    }

    @Override
    public Object c(Object obj) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        i1.a_2.d(dialogInterface, "it");
        return b7.g_2.a;
    }
}
