package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Same mapping as CustFontActionCallback, reaching the fragment through the adapter: 2 restores, 1
 * deletes, anything else installs.
 */
final class FontActionCallback implements ResultCallback {

    final FontListAdapter adapter;

    private final FontEntry font;

    FontActionCallback(FontListAdapter adapter, FontEntry fontEntry) {
        this.adapter = adapter;
        font = fontEntry;
    }

    @Override
    public final void onResult(int resultCode) {

        if (resultCode == 2) {
            FontUtils.showMiuiThemeDialog(adapter.fragment.getActivity(), adapter.fragment.handler, font);
        } else if (resultCode == 1) {
            FragmentActivity activity = adapter.fragment.getActivity();
            Handler handler = adapter.fragment.handler;
            FontUtils.showInstallDialog(activity, font);
        } else {
            FontUtils.showEnglishFontDialog(adapter.fragment.getActivity(), adapter.fragment.handler, font);
        }
    }
}
