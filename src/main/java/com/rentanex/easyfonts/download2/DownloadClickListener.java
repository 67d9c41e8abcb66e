/*
 * Dialog button handler that, on each click, starts a new MiuiThemeExportTask for the single
 * stored font, passing along the context, the handler and two flags.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.rentanex.easyfonts.install.MiuiThemeExportTask;
import com.rentanex.easyfonts.model.FontEntry;

final class DownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final Context context;
    private final FontEntry font;
    private final boolean enabled;
    private final boolean showResult;
    private final Handler handler;

    DownloadClickListener(Context context, Handler handler, FontEntry font)
    {
    	this.context = context;
        this.handler = handler;
        // Both flags are always true here, because no constructor lets a caller set them.
        this.showResult = true;
        this.enabled = true;
        this.font = font;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        (new MiuiThemeExportTask(context, handler, showResult, enabled)).execute(new FontEntry[]{font});
    }
}
