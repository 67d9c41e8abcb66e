/*
 * On confirm, passes the checked array to the adapter's setTypeFilters. It is the same array that
 * MultiChoiceListener updates, so the dialog's final choices are applied.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class MultiChoiceConfirmListener implements OnClickListener {
    private final boolean[] checked;
    final FontsDownloadFragment fragment;

    MultiChoiceConfirmListener(FontsDownloadFragment fragment, boolean[] checked) {
        super();
        this.fragment = fragment;
        this.checked = checked;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.adapter.setTypeFilters(this.checked);
    }
}
