package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.rentanex.easyfonts.install.MiuiThemeExportTask;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Starts MiuiThemeExportTask for the single target entry when the button is clicked. The result
 * dialog and enabled flags are fixed to true here.
 */
final class StartDefaultTaskListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final Handler handler;
    private final boolean showResult;
    private final boolean enabled;
    private final FontEntry target;

    StartDefaultTaskListener(Context context, Handler handler,FontEntry target) {
        this.context = context;
        this.handler = handler;
        this.showResult = true;
        this.enabled = true;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new MiuiThemeExportTask(context, handler,  showResult, enabled).execute(new FontEntry[]{target});
    }
}
