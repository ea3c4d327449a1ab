/*
 * Collects dialog fields in a mutable AlertParams, then create copies them into a platform
 * AlertDialog.Builder in one pass.
 */
package compat;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds an AlertDialog from its params.
 */
public final class AlertDialogBuilder {
    public final Context context;
    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The params are read when create is called, so set them first; a change made to params
     * afterwards does not reach a dialog that is already built.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .create();
    }
}
