/*
 * Shared handler for the OK button of the video load error alert. It checks the dialog argument is
 * non-null and returns the shared empty result.
 */
package app.launch;

import android.content.DialogInterface;

import collections.callbacks.ValueCallback;
import collections.support.ArityLambda;
import intrinsics.Checks;
import results.EmptyResult;

public final class VideoLoadErrorDismissAction extends ArityLambda implements ValueCallback {
    public static final VideoLoadErrorDismissAction instance = new VideoLoadErrorDismissAction();

    @Override
    public final Object invoke(Object obj) {
        Checks.checkParameter((DialogInterface) obj, "it");
        return EmptyResult.INSTANCE;
    }

    public VideoLoadErrorDismissAction() {
        super(1);
    }
}
