/*
 * Positive button of the root prompt in requestRootAccess; it always reports mode 0 to the
 * callback.
 */
package com.rentanex.easyfonts.download2;

import android.content.DialogInterface;

final class RootConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final ResultCallback callback;

    RootConfirmClickListener(ResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        callback.onResult(0);
    }
}
