/*
 * Handles the dialog button for one font. It starts FontDownloadService with the font and action
 * 1, removes any partial download file, clears the font's downloading flag and redraws the list.
 */
package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.service.FontDownloadService;

import java.io.File;

final class DownloadDeleteListener implements OnClickListener {
	final FontsDownloadFragment fragment;
    private final FontEntry font;

    DownloadDeleteListener(FontsDownloadFragment fragment, FontEntry fontEntry) {
        super();
        this.fragment = fragment;
        this.font = fontEntry;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.fragment.getActivity(), FontDownloadService.class);
        intent.putExtra("font", this.font);
        intent.putExtra("action", 1);
        this.fragment.getActivity().startService(intent);
        // Partial downloads sit under ThemePackager.externalPath in ztdq, named by serial, so
        // serial 42 gives ztdq/42.apk.tmp. The file is deleted only if it exists.
        File tempFile = new File(ThemePackager.externalPath + "/ztdq" + File.separator + this.font.getSerial() + ".apk.tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // The downloading mark is cleared even if no partial file existed.
        this.font.setDownloading(false);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
