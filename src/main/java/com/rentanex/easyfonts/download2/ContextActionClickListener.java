/*
 * Dialog click handler that ignores the dialog and the button pressed, and passes its stored
 * Context to FontUtils.openDisplaySettings.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextActionClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    public ContextActionClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FontUtils.openDisplaySettings(context);
    }

}
