// Stand-in for a Kotlin helper library (alert builders): an AlertDialog.Builder whose buttons run callbacks that
// take the dialog.
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class AlertBuilder {
    public final AlertDialog.Builder builder;

    public AlertBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void positiveButton(int textResource, Function1<? super DialogInterface, ?> onClicked) {
        builder.setPositiveButton(textResource, new PositiveListener(onClicked));
    }

    public AlertDialog show() {
        return builder.show();
    }

    public static final class PositiveListener implements DialogInterface.OnClickListener {
        private final Function1<? super DialogInterface, ?> onClicked;

        public PositiveListener(Function1<? super DialogInterface, ?> onClicked) {
            this.onClicked = onClicked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onClicked.invoke(dialog);
        }
    }

    public static final class NegativeListener implements DialogInterface.OnClickListener {
        private final Function1<? super DialogInterface, ?> onClicked;

        public NegativeListener(Function1<? super DialogInterface, ?> onClicked) {
            this.onClicked = onClicked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onClicked.invoke(dialog);
        }
    }
}
