package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Runs the action picked for one local font: 2 uninstalls, 1 backs up, any other value applies it.
 */
final class CustFontsActionCallback implements ResultCallback {
    final CustFontsAdapter adapter;
    private final FontEntry font;

    CustFontsActionCallback(CustFontsAdapter adapter, FontEntry font) {
        this.adapter = adapter;
        this.font = font;
    }

    public final void onResult(int result) {
        if (result == 2) {
            FontUtils.showMiuiThemeDialog(this.adapter.fragment.getActivity(), this.adapter.fragment.handler, this.font);
        } else if (result == 1) {
            FragmentActivity activity = this.adapter.fragment.getActivity();
            Handler handler = this.adapter.fragment.handler;
            // Backup is the only action that is not handed the fragment's handler.
            FontUtils.showInstallDialog(activity, this.font);
        } else {
            FontUtils.showEnglishFontDialog(this.adapter.fragment.getActivity(), this.adapter.fragment.handler, this.font);
        }
    }
}
