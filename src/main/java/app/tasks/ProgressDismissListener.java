package app.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import app.launch.OpenStoreListingAction;
import app.ui.AlertBuilder;

/**
 * Ends the newer-versions check of the main screen's versions button: the progress dialog goes, then
 * the stored notes of newer versions with a way to the store listing, or that none is newer.
 */
public final class ProgressDismissListener implements OnCompleteListener {
    public final ProgressDialog dialog;
    public final MainActivity activity;

    public ProgressDismissListener(ProgressDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        this.dialog.dismiss();
        SharedPreferences prefs = this.activity.prefs;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        if (task.isSuccessful() && prefs.getBoolean("has_new_version", false)) {
            builder.setTitle(this.activity.getString(R.string.dialog_new_version, prefs.getString("new_version_name", "")));
            builder.setMessage(prefs.getString("new_version_notes", ""));
            builder.setPositiveButton(R.string.dialog_button_update, new AlertBuilder.PositiveListener(new OpenStoreListingAction(this.activity)));
            builder.setNegativeButton(R.string.dialog_button_not_now, null);
        } else {
            builder.setMessage(task.isSuccessful() ? R.string.dialog_no_new_version : R.string.toast_error_occurred);
            builder.setPositiveButton(R.string.dialog_button_close, null);
        }
        builder.show();
    }
}
