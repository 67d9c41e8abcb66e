/*
 * Holds one custom-font row's views, looked up once in CustFontsAdapter.getView and kept in the
 * row's tag.
 */
package com.rentanex.easyfonts.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {
    final CustFontsFragment fragment;
    View checkArea;
    CheckBox checkBox;
    TextView badge;
    TextView name;
    TextView subtitle;

    ViewHolder(CustFontsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
