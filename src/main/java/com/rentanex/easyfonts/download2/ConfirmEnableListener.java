package com.rentanex.easyfonts.download2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmEnableListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertDialog dialog;
    private final CheckBox checkDeboost;

    ConfirmEnableListener(AlertDialog dialog, CheckBox checkDeboost) {
        this.dialog = dialog;
        this.checkDeboost = checkDeboost;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the state of the box this listener watches. Confirm stays enabled while
        // that box or checkDeboost is checked, and the dialog must already be shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkDeboost.isChecked() || isChecked);
    }
}
