/*
 * Stores what one install needs and, when a dialog button is clicked, starts a FontInstallTask for
 * a single FontEntry with the current ticks of two checkboxes. The boxes are read at click time
 * rather than at construction. Any change the user makes in the dialog before pressing the button
 * is therefore what the task receives.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.CheckBox;

import com.rentanex.easyfonts.install.FontInstallTask;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Starts a font install for one entry when the dialog button is pressed. The result dialog and
 * enabled flags are always true.
 */
final class StartAsyncTaskListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final Handler handler;
    private final boolean showResult;
    private final boolean enabled;
    private final FontEntry target;
    /**
     * Both boxes are read only in onClick, so they must still be live views when the button is
     * pressed.
     */
    private final CheckBox chineseFontBox;
    private final CheckBox englishFontBox;

    StartAsyncTaskListener(Context context, Handler handler,
                           CheckBox chineseFontBox, CheckBox englishFontBox, FontEntry target) {
        this.context = context;
        this.handler = handler;
        this.showResult = true;
        this.enabled = true;
        this.target = target;
        this.chineseFontBox = chineseFontBox;
        this.englishFontBox = englishFontBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new task is built on each click and given a one-element array holding only target. The
        // dialog and which are ignored, so every button wired to this listener starts the same
        // install.
        new FontInstallTask(context, handler, chineseFontBox.isChecked(), englishFontBox.isChecked(), showResult, enabled).execute(new FontEntry[]{target});
    }
}
