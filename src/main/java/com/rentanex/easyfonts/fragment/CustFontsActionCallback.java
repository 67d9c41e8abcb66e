package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Opens the apply dialog of the mode for one custom font: 2 the MIUI theme, 1 the FlipFont
 * package, any other value root.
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
            // The FlipFont dialog is the only one that is not handed the fragment's handler.
            FontUtils.showInstallDialog(this.adapter.fragment.getActivity(), this.font);
        } else {
            FontUtils.showEnglishFontDialog(this.adapter.fragment.getActivity(), this.adapter.fragment.handler, this.font);
        }
    }
}
