package app.launch;

import android.content.DialogInterface;

import com.syvabex.surgenow_app.MainActivity;

public final class ReloadMainAction extends g7.e_2 implements f7.l_2 {
    public final MainActivity activity;

    /**
     * Has the same effect as MainRefreshAction: the button re-enables the main button and does
     * nothing else.
     */
    public ReloadMainAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object c(Object obj) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        i1.a_2.d(dialogInterface, "it");
        this.activity.enableMainButton();
        return b7.g_2.a;
    }
}
