package com.rentanex.easyfonts.download2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ConfirmEnableListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertDialog dialog;
    private final CheckBox otherBox;

    ConfirmEnableListener(AlertDialog dialog, CheckBox otherBox) {
        this.dialog = dialog;
        this.otherBox = otherBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the state of the box this listener watches. Confirm stays enabled while
        // that box or otherBox is checked, and the dialog must already be shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(otherBox.isChecked() || isChecked);
    }
}
