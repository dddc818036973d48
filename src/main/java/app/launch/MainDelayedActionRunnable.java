/*
 * Runnable posted for one of two delayed main-screen steps, chosen by kind. Kind 0 refreshes the
 * status and, only while the service is not bound, fetches the last location and makes the logo
 * fully opaque. Any other kind shows error 204.
 */
package app.launch;

import com.syvabex.surgenow_app.MainActivity;

import databinding.MainActivityBinding;
import intrinsics.Checks;

public final class MainDelayedActionRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * 0 selects the refresh step; every other value, negative ones included, selects the error
     * step.
     */
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity, "this$0");
                mainActivity.refreshStatus();
                // While the service is bound, only the refresh runs and the logo is left as it is.
                if (!mainActivity.isServiceBound) {
                    mainActivity.fetchLastLocation();
                    MainActivityBinding mainActivityBinding = mainActivity.binding;
                    if (mainActivityBinding != null) {
                        mainActivityBinding.mainLogo.setAlpha(1.0f);
                        return;
                    }
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                int i2 = MainActivity.defaultFlag;
                Checks.checkParameter(mainActivity2, "this$0");
                mainActivity2.showError(204);
                return;
        }
    }

    public MainDelayedActionRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }
}
