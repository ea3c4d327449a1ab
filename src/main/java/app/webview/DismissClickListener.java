package app.webview;

import android.content.DialogInterface;

import com.smart.epay.MainActivity;

/**
 * Both kinds behave the same: the button only dismisses the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                int none = MainActivity.NONE;
                dialog.dismiss();
                return;
            }
            default: {
                int none = MainActivity.NONE;
                dialog.dismiss();
                return;
            }
        }
    }
}
