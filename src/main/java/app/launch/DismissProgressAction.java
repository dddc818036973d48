/*
 * Zero-argument callback that dismisses the progress dialog it was built with and returns the
 * shared empty result. The dialog is its only state.
 */
package app.launch;

import android.app.ProgressDialog;

import collections.support.ArityLambda;
import kotlin.jvm.functions.Function0;
import results.EmptyResult;

public final class DismissProgressAction extends ArityLambda implements Function0<Object> {
    public final ProgressDialog dialog;

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        return EmptyResult.INSTANCE;
    }

    public DismissProgressAction(ProgressDialog progressDialog) {
        super(0);
        this.dialog = progressDialog;
    }
}
