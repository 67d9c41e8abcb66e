/*
 * Backs the custom-font list with either the fragment's full fonts list or a filtered copy, chosen
 * by whether the filter string is empty. Every position-based method goes through getFont, so a
 * position always indexes the list currently shown. getView binds rows through ViewHolder and tags
 * each row's action area with its position. onClick reads that tag back and asks FontUtils for
 * root access, letting CustFontsActionCallback pick the apply dialog. In edit mode a row tap
 * toggles the font's enabled flag, which getSelectedCount and getSelectedFonts then read, instead
 * of opening the preview activity.
 */
package com.rentanex.easyfonts.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentanex.easyfonts.PreviewLocalActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.model.FontEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class CustFontsAdapter extends BaseAdapter implements OnClickListener, OnItemClickListener {
    /**
     * When true, rows show a checkbox instead of the action area and taps toggle selection; only
     * toggleEditMode flips it.
     */
    boolean editMode = false;
    final CustFontsFragment fragment;
    private String filter = null;
    /**
     * Rebuilt only inside setFilter, so it reflects the fonts as they were when a new, different
     * filter was set.
     */
    private List filteredFonts = new ArrayList();
    private LayoutInflater inflater;

    public CustFontsAdapter(CustFontsFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return TextUtils.isEmpty(this.filter) ? this.fragment.fonts.size() : this.filteredFonts.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFont(position);
    }

    /**
     * Every row reports id 0, so the adapter offers no stable ids.
     */
    public final long getItemId(int i) {
        return 0;
    }

    /**
     * Counts enabled fonts among the rows currently shown, so with a filter set, selected fonts
     * hidden by it are not counted.
     */
    public final int getSelectedCount() {
        int count = 0;
        Iterator it;
        if (TextUtils.isEmpty(this.filter)) {
            it = this.fragment.fonts.iterator();
            while (it.hasNext()) {
                if (((FontEntry) it.next()).enabled) {
                    count++;
                }
            }
        } else {
            it = this.filteredFonts.iterator();
            while (it.hasNext()) {
                if (((FontEntry) it.next()).enabled) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Uses the same scope as getSelectedCount and returns the enabled fonts in list order, or an
     * empty list when none are selected.
     */
    public final List getSelectedFonts() {
        List selected = new ArrayList();
        Iterator it;
        if (TextUtils.isEmpty(this.filter)) {
            it = this.fragment.fonts.iterator();
            while (it.hasNext()) {
                FontEntry font = (FontEntry) it.next();
                if (font.enabled) {
                    selected.add(font);
                }
            }
            return selected;
        }
        it = this.filteredFonts.iterator();
        while (it.hasNext()) {
            FontEntry font = (FontEntry) it.next();
            if (font.enabled) {
                selected.add(font);
            }
        }
        return selected;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        FontEntry font = getFont(position);
        ViewHolder viewHolder;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.cust_manager_list, null);
            viewHolder = new ViewHolder(this.fragment);
            viewHolder.name = (TextView) view.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) view.findViewById(R.id.size);
            viewHolder.badge = (TextView) view.findViewById(R.id.downloaded);
            viewHolder.checkArea = view.findViewById(R.id.download);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(font.getTitle());
        viewHolder.subtitle.setText(font.getSubtitle());
        viewHolder.badge.setVisibility(font.isApplied() ? View.VISIBLE : View.GONE);
        // The checkbox state is set only in edit mode; outside it the box is hidden, so a stale
        // checked state never shows.
        if (this.editMode) {
            viewHolder.checkArea.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(font.enabled);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkArea.setVisibility(View.VISIBLE);
        }
        // The position is re-tagged on every bind because recycled rows move between positions,
        // and onClick depends on it.
        viewHolder.checkArea.setTag(Integer.valueOf(position));
        viewHolder.checkArea.setOnClickListener(this);
        return view;
    }

    public final void onClick(View view) {
        Integer index = (Integer) view.getTag();
        // Views without an Integer tag are ignored.
        if (index != null) {
            FontEntry font = getFont(index.intValue());
            FontUtils.requestRootAccess(this.fragment.getActivity(), this.fragment.getMainActivity().isRooted(),
                    new CustFontsActionCallback(this, font));
        }
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent;
        FontEntry font = getFont(position);
        // In edit mode the tap flips enabled, mirrors it on the row's checkbox and lets the
        // fragment update its action button; no preview opens.
        if (this.editMode) {
            font.enabled = !font.enabled;
            CheckBox check = (CheckBox) view.findViewById(R.id.check);
            check.setChecked(font.enabled);
            CustFontsFragment.updateActionButton(this.fragment);
            return;
        }
        intent = new Intent(this.fragment.getActivity(), PreviewLocalActivity.class);
        intent.putExtra("font", font);
        intent.putExtra("rooted", this.fragment.getMainActivity().isRooted());
        // Request code 1 lets the fragment recognise the preview's result.
        this.fragment.startActivityForResult(intent, 1);
    }

    public final void setFilter(String filter) {
        // nothing to do when the filter has not changed
        if (TextUtils.isEmpty(this.filter) && TextUtils.isEmpty(filter)) {
            return;
        }
        // Equal non-empty filters also return early, so repeating the same filter never rebuilds
        // the list, even if the fragment's fonts have changed since.
        if (!TextUtils.isEmpty(this.filter) && !TextUtils.isEmpty(filter) && this.filter.equals(filter)) {
            return;
        }
        this.filter = filter;
        // Clearing the filter leaves filteredFonts untouched; getCount and getFont stop reading it
        // once the filter is empty.
        if (!TextUtils.isEmpty(filter)) {
            this.filteredFonts.clear();
            Iterator it = this.fragment.fonts.iterator();
            while (it.hasNext()) {
                FontEntry font = (FontEntry) it.next();
                // Only the title is lowercased, using Locale.CHINESE, and the filter is matched as
                // given: with titles "Roboto" and "Noto", filter "oto" keeps both, "rob" keeps
                // Roboto, and "Rob" keeps neither.
                if (font.getTitle().toLowerCase(Locale.CHINESE).contains(filter)) {
                    this.filteredFonts.add(font);
                }
            }
        }
        notifyDataSetChanged();
    }

    public final void toggleEditMode() {
        this.editMode = !this.editMode;
        // The loading view is shown in edit mode and hidden when leaving it; fonts are reloaded
        // only when entering edit mode, after the redraw.
        this.fragment.loadingView.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
        if (this.editMode) {
            this.fragment.reloadFonts();
        }
    }

    private FontEntry getFont(int i) {
        // A position past the end of the list in use throws IndexOutOfBoundsException.
        return TextUtils.isEmpty(this.filter) ? (FontEntry) this.fragment.fonts.get(i) : (FontEntry) this.filteredFonts.get(i);
    }
}
