// Stand-in for a Kotlin helper library (dialogs): an indeterminate progress dialog with a title and message,
// set up by an optional callback; the caller shows it.
package app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ProgressDialogs {
    public static ProgressDialog show(Context context, int titleResource, int messageResource,
                                      Function1<? super ProgressDialog, ?> init) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setTitle(titleResource);
        dialog.setMessage(context.getString(messageResource));
        if (init != null) {
            init.invoke(dialog);
        }
        // Returned unshown, unlike the library helper, which shows the dialog itself.
        return dialog;
    }
}
