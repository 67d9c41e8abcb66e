/*
 * Reapply button of showInstallDialog; opens display settings through
 * FontUtils.openDisplaySettings, which tries three targets and ignores failure.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;

final class SettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final Context context;

    SettingsClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        FontUtils.openDisplaySettings(this.context);
    }
}
