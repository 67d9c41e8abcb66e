/*
 * Receives the mode that FontUtils.requestRootAccess reports after a row's check area is tapped in
 * FontListAdapter, and opens the matching apply dialog for that row's font.
 */
package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Same mapping as CustFontActionCallback, reaching the fragment through the adapter: 2 the MIUI
 * theme, 1 the FlipFont package, anything else root.
 */
final class FontActionCallback implements ResultCallback {

    /**
     * Kept for its fragment, which supplies the activity and, for the theme and root dialogs, the
     * handler they report through.
     */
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
            FontUtils.showInstallDialog(adapter.fragment.getActivity(), font);
        } else {
            FontUtils.showEnglishFontDialog(adapter.fragment.getActivity(), adapter.fragment.handler, font);
        }
    }
}
