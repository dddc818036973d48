package app.launch;

import android.app.ProgressDialog;

import collections.callbacks.VoidCallback;
import collections.support.ArityLambda;
import results.EmptyResult;

/**
 * No-argument callback that only dismisses the progress dialog given at construction.
 */
public final class DismissProgressAction extends ArityLambda implements VoidCallback {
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
