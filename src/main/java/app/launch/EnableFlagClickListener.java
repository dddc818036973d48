/*
 * A dialog click listener that sets the static AdManager.ads_disabled flag to true for any button.
 * The dialog and the button index are ignored.
 */
package app.launch;

import android.content.DialogInterface;

public final class EnableFlagClickListener implements DialogInterface.OnClickListener {
    public static final EnableFlagClickListener instance = new EnableFlagClickListener();

    public EnableFlagClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdManager.ads_disabled = true;
    }
}
