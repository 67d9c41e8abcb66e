/*
 * Records each checkbox change in the shared checked array. It keeps the dialog's positive button
 * enabled only while at least one of the first three entries is checked.
 */
package com.rentanex.easyfonts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;

final class MultiChoiceListener implements OnMultiChoiceClickListener {
    private final boolean[] checked;
    final FontsDownloadFragment fragment;

    MultiChoiceListener(FontsDownloadFragment fragment, boolean[] checked) {
        super();
        this.fragment = fragment;
        this.checked = checked;
    }

    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        this.checked[which] = isChecked;
        // The array needs at least three entries, and which must index into it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled((this.checked[0] || this.checked[1]) || this.checked[2]);
    }
}
