/*
 * Holds the view references of one font row, so FontListAdapter2.getView finds them once per
 * inflated view and reuses them when the row is recycled.
 */
package com.rentanex.easyfonts.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FontItemHolder {

	TextView author;
	TextView size;
	ImageView preview;
	TextView percent;
	TextView status;
	TextView tags;
	TextView title;
	View progressLayout;
	ProgressBar progressBar;

	final FontsDownloadFragment fragment;

	FontItemHolder(FontsDownloadFragment fragment) {
		this.fragment = fragment;
	}
}
