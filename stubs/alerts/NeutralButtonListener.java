// Stand-in for a Kotlin helper library (alert builders): a neutral button that runs a callback with the dialog.
package alerts;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class NeutralButtonListener implements DialogInterface.OnClickListener {
    private final Function1<? super DialogInterface, ?> onClicked;

    public NeutralButtonListener(Function1<? super DialogInterface, ?> onClicked) {
        this.onClicked = onClicked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onClicked.invoke(dialog);
    }
}
