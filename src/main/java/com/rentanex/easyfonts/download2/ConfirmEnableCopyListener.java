package com.rentanex.easyfonts.download2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmEnableCopyListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertDialog dialog;
    private final CheckBox checkDeboost;

    ConfirmEnableCopyListener(AlertDialog dialog, CheckBox checkDeboost) {
        this.dialog = dialog;
        this.checkDeboost = checkDeboost;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This applies the same rule as ConfirmEnableListener: the positive button is enabled only
        // while this box or checkDeboost is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkDeboost.isChecked() || isChecked);
    }
}
