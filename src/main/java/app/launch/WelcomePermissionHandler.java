package app.launch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;

import com.syvabex.surgenow_app.R;
import com.syvabex.surgenow_app.WelcomeActivity;

/**
 * Kind 0 takes the location permission result, kind 1 the return from the notification settings.
 * A granted step is marked done and its group hidden; a refusal toasts and leaves the step open.
 */
public final class WelcomePermissionHandler implements ActivityResultCallback {
    public final WelcomeActivity activity;
    public final int kind;

    public WelcomePermissionHandler(WelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        boolean granted = this.kind == 0
                ? Boolean.TRUE.equals(result)
                : NotificationManagerCompat.from(this.activity).areNotificationsEnabled();
        if (!granted) {
            Toast.makeText(this.activity, R.string.toast_permission_denied, Toast.LENGTH_SHORT).show();
            return;
        }
        int step = this.kind == 0 ? 0 : 1;
        LinearLayout group = this.kind == 0 ? this.activity.binding.locationGroup : this.activity.binding.notificationGroup;
        this.activity.stepCompleted[step] = true;
        group.setVisibility(View.GONE);
        WelcomeActivity.openMainIfComplete$default(this.activity, false, 1);
    }
}
