package com.rentanex.easyfonts.download2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmEnableCopyListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertDialog dialog;
    private final CheckBox otherBox;

    ConfirmEnableCopyListener(AlertDialog dialog, CheckBox otherBox) {
        this.dialog = dialog;
        this.otherBox = otherBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This applies the same rule as ConfirmEnableListener: the positive button is enabled only
        // while this box or otherBox is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(otherBox.isChecked() || isChecked);
    }
}
