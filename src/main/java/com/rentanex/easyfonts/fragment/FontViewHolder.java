/*
 * Caches one list row's views, found once by FontListAdapter.getView and stored as the row's tag,
 * so recycled rows are bound without repeated lookups.
 */
package com.rentanex.easyfonts.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FontViewHolder {

    final LocalManagerFragment fragment;

    TextView titleText;
    ImageView previewImage;
    TextView subtitleText;
    TextView newBadge;
    CheckBox checkBox;
    TextView tagsText;
    View checkArea;

    FontViewHolder(LocalManagerFragment managerFragment) {
        fragment = managerFragment;
    }
}
