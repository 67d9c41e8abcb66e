/*
 * Feeds LocalManagerFragment's font list. It reads the fragment's fonts list directly, or its own
 * filteredFonts while a filter text is set. Every position-based call goes through getFontAt, so
 * positions refer to whichever list is active. Selection is stored in each FontEntry's enabled
 * field, so it survives refiltering and is read back by countSelected and getSelectedFonts. Row
 * taps either flip that flag or open the preview for a result; a tap on a row's check area asks
 * for root through FontUtils and hands the outcome to FontActionCallback.
 */
package com.rentanex.easyfonts.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.easyfonts.PreviewLocalActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.PreviewImageUtils;
import com.rentanex.easyfonts.model.FontEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class FontListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    final LocalManagerFragment fragment;
    boolean selectionMode;
    private LayoutInflater inflater;
    /**
     * Null or empty means unfiltered; changed only through setFilter.
     */
    private String filterText;
    /**
     * Rebuilt by setFilter from fragment.fonts and read only while filterText is non-empty, so it
     * can hold old entries at other times.
     */
    private List filteredFonts;

    public FontListAdapter(LocalManagerFragment managerFragment, Context context) {
        selectionMode = false;
        filterText = null;
        filteredFonts = new ArrayList();
        fragment = managerFragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return TextUtils.isEmpty(filterText) ? fragment.fonts.size() : filteredFonts.size();
    }

    @Override
    public final Object getItem(int i) {
        return getFontAt(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FontEntry font = getFontAt(position);
        FontViewHolder holder;

        // Row views are looked up once per inflated row and kept in its tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_manager_list, null);
            holder = new FontViewHolder(fragment);
            holder.titleText = ((TextView) convertView.findViewById(R.id.title));
            holder.previewImage = ((ImageView) convertView.findViewById(R.id.title_img));
            holder.subtitleText = ((TextView) convertView.findViewById(R.id.size));
            holder.tagsText = ((TextView) convertView.findViewById(R.id.extra));
            holder.newBadge = ((TextView) convertView.findViewById(R.id.downloaded));
            holder.checkArea = convertView.findViewById(R.id.download);
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check));
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }
        // -1 means no bundled icon; the code then tries a "preview2" bitmap and falls back to the
        // plain title when that is null. The title text is blanked whenever an image is shown.
        int intPreviewKey = PreviewImageUtils.getPreviewIconResId(font.getSerial());

        if (intPreviewKey == -1) {
            Bitmap bitmap = PreviewImageUtils.loadPreview(font.getSerial(), "preview2");

            if (bitmap == null) {
                holder.titleText.setText(font.getTitle());
                holder.previewImage.setVisibility(View.GONE);
            } else {
                holder.titleText.setText("");
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.previewImage.setImageBitmap(bitmap);
            }
        } else {
            holder.titleText.setText("");
            holder.previewImage.setVisibility(View.VISIBLE);
            holder.previewImage.setImageResource(intPreviewKey);
        }
        holder.subtitleText.setText(font.getSubtitle());
        // Builds the attribute line as a prefix followed by each set attribute and a "、"
        // separator, e.g. bold and italic give prefix + bold + 、 + italic + 、, and the deletion
        // below trims the final character.
        StringBuilder strBuffer = new StringBuilder(fragment.getString(R.string.attribute_is));

        if (font.isBold()) {
            strBuffer.append(fragment.getString(R.string.bold)).append("、");
        }

        if (font.isItalic()) {
            strBuffer.append(fragment.getString(R.string.italic)).append("、");
        }

        if (font.isChinese()) {
            strBuffer.append(fragment.getString(R.string.chinese)).append("、");
        }
        strBuffer.deleteCharAt(-1 + strBuffer.length());
        holder.tagsText.setText(strBuffer.toString());
        holder.newBadge.setVisibility(font.isApplied() ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the check area's space. font.enabled doubles as the selection flag.
        if (selectionMode) {
            holder.checkArea.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(font.enabled);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkArea.setVisibility(View.VISIBLE);
        }
        // The position is re-tagged on every bind because recycled rows move; onClick reads it
        // back through getFontAt, so it indexes the list that was active at bind time.
        holder.checkArea.setTag(Integer.valueOf(position));
        holder.checkArea.setOnClickListener(this);
        return convertView;
    }

    private FontEntry getFontAt(int index) {
        return TextUtils.isEmpty(filterText) ? (FontEntry) fragment.fonts.get(index) : (FontEntry) filteredFonts
                .get(index);
    }

    @Override
    public final void onClick(View view) {
        Integer intPosition = (Integer) view.getTag();

        // A view without a position tag is ignored.
        if (intPosition != null) {
            FontEntry font = getFontAt(intPosition.intValue());
            FontUtils.requestRootAccess(fragment.getActivity(), fragment.getMainActivity().isRooted(), new FontActionCallback(
                    this, font));
        }
    }

    /**
     * Counts enabled entries in the active list only, e.g. 2 of 5 fonts enabled, but a filter
     * showing 3 of them that includes one enabled entry gives 1.
     */
    public final int countSelected() {
        int count = 0;

        if (TextUtils.isEmpty(filterText)) {
            for (FontEntry font : (List<FontEntry>) fragment.fonts) {
                count += font.enabled ? 1 : 0;
            }
        } else {
            for (FontEntry font : (List<FontEntry>) filteredFonts) {
                count += font.enabled ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Same scope as countSelected; it returns a new list, so the caller can keep it after the
     * selection changes.
     */
    public final List getSelectedFonts() {
        List fontEntries = new ArrayList();
        Iterator iterator;

        if (TextUtils.isEmpty(filterText)) {

            for (iterator = fragment.fonts.iterator(); iterator.hasNext();) {
                FontEntry font = (FontEntry) iterator.next();

                if (font.enabled) {
                    fontEntries.add(font);
                }
            }

        } else {

            for (iterator = filteredFonts.iterator(); iterator.hasNext();) {
                FontEntry font = (FontEntry) iterator.next();

                if (font.enabled) {
                    fontEntries.add(font);
                }
            }
        }
        return fontEntries;
    }

    /**
     * The delete button label is refreshed only on entering the mode, so it reflects whatever
     * entries are already enabled.
     */
    public final void toggleSelectionMode() {
        selectionMode = !selectionMode;
        fragment.selectionBar.setVisibility(!selectionMode ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();

        if (selectionMode) {
            LocalManagerFragment.updateDeleteButton(fragment);
        }
    }

    /**
     * Acts unless the old and new text are both empty, or both non-empty and equal: null to ""
     * does nothing, "ab" to "ab" does nothing, and "ab" to "" switches back to the full list
     * without clearing filteredFonts.
     */
    public final void setFilter(String filter) {

        if ((!TextUtils.isEmpty(filterText) || !TextUtils.isEmpty(filter)) && (TextUtils.isEmpty(filterText)
                || TextUtils.isEmpty(filter) || !filterText.equals(filter))) {
            filterText = filter;

            if (!TextUtils.isEmpty(filter)) {
                filteredFonts.clear();
                for (Iterator iterator = fragment.fonts.iterator(); iterator.hasNext();) {
                    FontEntry font = (FontEntry) iterator.next();

                    // Titles are lowercased with the Chinese locale and then matched against the
                    // filter text as it was given.
                    if (font.getTitle().toLowerCase(Locale.CHINESE).contains(filter)) {
                        filteredFonts.add(font);
                    }
                }

            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FontEntry font = getFontAt(position);

        // In selection mode the tap flips the entry's enabled flag and sets the tapped row's
        // checkbox directly instead of redrawing the list.
        if (selectionMode) {
            font.enabled = !font.enabled;
            ((CheckBox) view.findViewById(R.id.check)).setChecked(font.enabled);
            LocalManagerFragment.updateDeleteButton(fragment);
        } else {
            // Otherwise opens the local preview with the font and the root state; request code 1
            // is the one LocalManagerFragment.onActivityResult checks for.
            Intent intent = new Intent(fragment.getActivity(), PreviewLocalActivity.class);
            intent.putExtra("font", font);
            intent.putExtra("rooted", fragment.getMainActivity().isRooted());
            fragment.startActivityForResult(intent, 1);
        }
    }
}
