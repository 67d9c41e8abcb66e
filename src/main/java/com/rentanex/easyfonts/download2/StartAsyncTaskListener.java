package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.CheckBox;

import com.rentanex.easyfonts.install.FontInstallTask;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Starts a font install for one entry when the dialog button is pressed. The mod and su flags are
 * always true.
 */
final class StartAsyncTaskListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final Handler handler;
    private final boolean useMod;
    private final boolean useSU;
    private final FontEntry target;
    private final CheckBox checkAnimation;
    private final CheckBox checkDeboost;

    StartAsyncTaskListener(Context context, Handler handler,
                           CheckBox checkAnimation, CheckBox checkDeboost, FontEntry target) {
        this.context = context;
        this.handler = handler;
        this.useMod = true;
        this.useSU = true;
        this.target = target;
        this.checkAnimation = checkAnimation;
        this.checkDeboost = checkDeboost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The checkbox states are read at click time, not when the listener is built, so toggles
        // made after construction count.
        new FontInstallTask(context, handler, checkAnimation.isChecked(), checkDeboost.isChecked(), useMod, useSU).execute(new FontEntry[]{target});
    }
}
