package com.rentanex.easyfonts.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ResultCallback;
import com.rentanex.easyfonts.model.FontEntry;

/**
 * Maps the result code from applyFont to an action: 2 restores, 1 deletes, and any other value
 * installs.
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

        // Restore and install report through the fragment's handler; deleteFont takes only the
        // activity.
        if (resultCode == 2) {
            FontUtils.showMiuiThemeDialog(fragment.getActivity(), fragment.handler, font);
        } else if (resultCode == 1) {
            FragmentActivity activity = fragment.getActivity();
            Handler handler = fragment.handler;
            FontUtils.showInstallDialog(activity, font);
        } else {
            FontUtils.showEnglishFontDialog(fragment.getActivity(), fragment.handler, font);
        }
    }
}
