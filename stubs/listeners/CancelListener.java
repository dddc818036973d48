// Stand-in for a Kotlin helper library (alert builders): a cancel listener that runs a callback with the dialog.
package listeners;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class CancelListener implements DialogInterface.OnCancelListener {
    private final Function1<? super DialogInterface, ?> onCancelled;

    public CancelListener(Function1<? super DialogInterface, ?> onCancelled) {
        this.onCancelled = onCancelled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onCancelled.invoke(dialog);
    }
}
