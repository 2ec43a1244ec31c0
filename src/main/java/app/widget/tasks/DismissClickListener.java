/*
 * Closes the dialog when any of its buttons is clicked, whatever the button index.
 */
package app.widget.tasks;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
