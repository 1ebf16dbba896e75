/*
 * Dialog button handler that closes the dialog with dismiss, so no cancel listener fires.
 */
package ui.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
