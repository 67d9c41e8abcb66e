package com.rentanex.easyfonts.fragment;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Maps the mode from requestRootAccess to its apply dialog: 2 the MIUI theme, 1 the FlipFont
 * package, and any other value root.
 */
final class CustFontActionCallback implements ResultCallback {

    final CustFontsFragment fragment;
    private final FontEntry font;

    CustFontActionCallback(CustFontsFragment fontsFragment, FontEntry fontEntry) {
        fragment = fontsFragment;
        font = fontEntry;
    }

    @Override
    public final void onResult(int resultCode) {

        // The theme and root dialogs report through the fragment's handler; the FlipFont one takes
        // only the activity.
        if (resultCode == 2) {
            FontUtils.showMiuiThemeDialog(fragment.getActivity(), fragment.handler, font);
        } else if (resultCode == 1) {
            FontUtils.showInstallDialog(fragment.getActivity(), font);
        } else {
            FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.handler, font);
        }
    }
}
