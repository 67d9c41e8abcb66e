package com.rentanex.easyfonts.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.service.FontDownloadService;

final class DownloadConfirmListener implements OnClickListener {
	final FontsDownloadFragment fragment;
    private final FontEntry font;

    DownloadConfirmListener(FontsDownloadFragment fragment, FontEntry fontEntry) {
        super();
        this.fragment = fragment;
        this.font = fontEntry;
    }

    /**
     * Starts the download service for this font, then marks it downloading and redraws the list so
     * the row changes without waiting for a broadcast.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.fragment.getActivity(), FontDownloadService.class);
        intent.putExtra("font", this.font);
        this.fragment.getActivity().startService(intent);
        this.font.setDownloading(true);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
