/*
 * Zero-argument callback that dismisses the given progress dialog, then shows an error alert
 * saying the video could not be loaded. The alert has a single OK button whose handler only checks
 * its argument. Dismissing first means the progress dialog is gone before the alert appears.
 */
package app.launch;

import android.app.ProgressDialog;

import com.syvabex.surgenow_app.MainActivity;
import com.syvabex.surgenow_app.R;

import app.ui.AlertBuilder;
import collections.support.ArityLambda;
import intrinsics.Checks;
import kotlin.jvm.functions.Function0;
import results.EmptyResult;

public final class VideoLoadErrorAction extends ArityLambda implements Function0<Object> {
    public final ProgressDialog dialog;
    public final MainActivity activity;

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        MainActivity mainActivity = this.activity;
        Integer valueOf = Integer.valueOf(R.string.dialog_error);
        Checks.checkArgument(mainActivity, "$receiver");
        AlertBuilder alertBuilder = new AlertBuilder(mainActivity);
        // The title is a fixed resource id boxed as an Integer, so the null check always passes.
        if (valueOf != null) {
            alertBuilder.builder.setTitle(valueOf.intValue());
        }
        alertBuilder.builder.setMessage(R.string.dialog_unable_load_video);
        Checks.checkParameter(alertBuilder, "$this$alert");
        alertBuilder.positiveButton(android.R.string.ok, VideoLoadErrorDismissAction.instance);
        alertBuilder.show();
        return EmptyResult.INSTANCE;
    }

    public VideoLoadErrorAction(ProgressDialog progressDialog, MainActivity mainActivity) {
        super(0);
        this.dialog = progressDialog;
        this.activity = mainActivity;
    }
}
