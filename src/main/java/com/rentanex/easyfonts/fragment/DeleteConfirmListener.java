/*
 * Positive-button handler of a delete confirmation: deletes the file of every listed font, then
 * has the fragment reload its fonts and update its action button, and asks the main activity to
 * refresh fragment 1.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;

import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CustFontsFragment fragment;
    private final List fonts;

    DeleteConfirmListener(CustFontsFragment fontsFragment, List fonts) {
        fragment = fontsFragment;
        this.fonts = fonts;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Each file is found under the external path's "00ztdq" folder by the font's URL; the
        // result of delete() is not checked, so a file that cannot be removed is passed over
        // silently.
        for (FontEntry font : (List<FontEntry>) fonts) {
            new File(ThemePackager.externalPath + "/00ztdq" + File.separator + font.getUrl()).delete();
        }
        fragment.reloadFonts();
        CustFontsFragment.updateActionButton(fragment);
        fragment.getMainActivity().refreshFragment(1);
    }
}
