/*
 * Backs the online font list of FontsDownloadFragment. It shows host.fonts, where entries with a
 * positive separator are section headers, or a regrouped filtered copy while a search text is set
 * or a type is switched off. getView binds each row and takes the preview from a bundled icon, a
 * cached bitmap or a background PreviewThread that reports back through onPreviewLoaded. Scroll
 * states pause and wake that loader. Clicks open preview activities, start downloads or apply
 * installed fonts through the host, and PinnedSectionListView pins the header rows.
 */
package com.rentanex.easyfonts.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.rentanex.easyfonts.PreviewLocalActivity;
import com.rentanex.easyfonts.PreviewOnlineActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.PreviewImageUtils;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.install.PreviewCallback;
import com.rentanex.easyfonts.install.PreviewLoader;
import com.rentanex.easyfonts.install.PreviewThread;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FontListAdapter2 extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PinnedSectionListView.PinnedSectionListAdapter, PreviewCallback {

	final FontsDownloadFragment host;
	private LayoutInflater inflater;
	/**
	 * This loader is shared by every PreviewThread started here. onScrollStateChanged pauses it,
	 * sets its visible range and wakes it.
	 */
	private PreviewLoader imageLoader;
	/**
	 * Set once, from network availability at construction. When false, rows with no bundled or
	 * cached preview show only their title and start no download.
	 */
	private boolean loadImages = true;

	/**
	 * A null or empty value means no search. Together with typeFilters it decides whether rows
	 * come from host.fonts or from filteredFonts.
	 */
	private String filterText = null;
	/**
	 * Indexes 0, 1 and 2 are bold, italic and Chinese, as read in setTypeFilters. When all three
	 * are true, no type filter is applied.
	 */
	private boolean[] typeFilters = { true, true, true };
	/**
	 * Holds the latest search or type-filter result, regrouped with header rows by
	 * FontUtils.groupByInitial. It is read only while a filter is active.
	 */
	private List filteredFonts = new ArrayList();

	@Override
	public final Object getItem(int position) {
		return getFontAt(position);
	}

	public FontListAdapter2(FontsDownloadFragment fragment, Context context) {
		host = fragment;
		inflater = LayoutInflater.from(context);
		imageLoader = new PreviewLoader(context);
		loadImages = NetworkUtils.isNetworkAvailable(context, false);
	}

	/**
	 * Gives tab 1's count when no filter is active, so header rows never inflate it. For example,
	 * header A, two fonts, header B and one font give 3.
	 */
	public final int getFontCount() {
		int count = 0;
		// section header rows carry their initial in separator; font rows have none
		for (FontEntry font : (List<FontEntry>) host.fonts) {
			if (font.separator <= 0)
				count++;
		}
		return count;
	}

	private boolean allTypesEnabled() {
		return typeFilters[0] && typeFilters[1] && typeFilters[2];
	}

	/**
	 * Keeps the caller's array by reference. A font passes if any of its attributes has its type
	 * enabled, and downloading fonts always pass so their progress stays visible. For example,
	 * with only Chinese on, a bold font that is not Chinese is dropped.
	 */
	public final void setTypeFilters(boolean filters[]) {
		typeFilters = filters;
		if (!allTypesEnabled()) {
			List list = new ArrayList();
			for (FontEntry font : (List<FontEntry>) host.fonts) {
				if (font.separator <= 0) {
					boolean matches = (font.isChinese() && filters[2])
							|| (font.isBold() && filters[0]) || (font.isItalic() && filters[1]);
					if (font.isDownloading() || matches)
						list.add(font);
				}
			}

			// The list is rebuilt from all of host.fonts, so any earlier search text is not
			// applied to it. Tab 1 counts the fonts before headers are added.
			filteredFonts.clear();
			filteredFonts.addAll(FontUtils.groupByInitial(list));
			host.getMainActivity().setTabCount(1, list.size());
		} else {
			// Turning every type back on also clears the search, so getCount and getFontAt return
			// to the full host.fonts.
			filterText = null;
			host.getMainActivity().setTabCount(1, getFontCount());
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns early when the text has not changed, treating null and empty alike, so repeated
	 * calls neither rebuild the list nor refresh the view.
	 */
	public final void setFilterText(String s) {
		if ((TextUtils.isEmpty(filterText) && TextUtils.isEmpty(s))
				|| (!TextUtils.isEmpty(filterText) && !TextUtils.isEmpty(s) && filterText
						.equals(s)))
			return;

		filterText = s;
		if (!TextUtils.isEmpty(s)) {
			// Titles are lowercased with the Chinese locale and must contain s exactly as given.
			// Downloading fonts are always kept, and type filters are not applied here.
			List list = new ArrayList();
			for (FontEntry font : (List<FontEntry>) host.fonts) {
				if (font.separator <= 0
						&& (font.isDownloading() || font.getTitle()
								.toLowerCase(Locale.CHINESE).contains(s)))
					list.add(font);
			}

			filteredFonts.clear();
			filteredFonts.addAll(FontUtils.groupByInitial(list));
			host.getMainActivity().setTabCount(1, list.size());
		} else if (!allTypesEnabled()) {
			// Back to the type-filtered list and its count.
			setTypeFilters(typeFilters);
		} else {
			host.getMainActivity().setTabCount(1, getFontCount());
		}
		notifyDataSetChanged();
	}

	/**
	 * Must use the same source test as getFontAt, or positions would index the wrong list.
	 */
	@Override
	public final int getCount() {
		return TextUtils.isEmpty(filterText) && allTypesEnabled() ? host.fonts
				.size() : filteredFonts.size();
	}

	private FontEntry getFontAt(int position) {
		return TextUtils.isEmpty(filterText) && allTypesEnabled() ? (FontEntry) host.fonts
				.get(position)
				: (FontEntry) filteredFonts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so rows are identified by position only.
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		FontItemHolder holder = null;
		FontEntry font = getFontAt(position);
		if (view == null) {
			view = inflater.inflate(R.layout.item_fontsref_download, null);
			holder = new FontItemHolder(host);
			holder.title = (TextView) view.findViewById(R.id.tv_name);
			holder.preview = (ImageView) view.findViewById(R.id.iv_preview);
			holder.author = (TextView) view.findViewById(R.id.tv_author);
			holder.tags = (TextView) view.findViewById(R.id.tv_tags);
			holder.size = (TextView) view.findViewById(R.id.tv_size);
			holder.percent = (TextView) view.findViewById(R.id.tv_percent);
			holder.status = (TextView) view.findViewById(R.id.tv_status);
			holder.progressLayout = view.findViewById(R.id.pregress_layout);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
			// The holder is stored under the R.id.image_view key because the plain tag is reused
			// for the row position.
			view.setTag(R.id.image_view, holder);
		} else {
			holder = (FontItemHolder) view.getTag(R.id.image_view);
		}

		// Header rows show the separator character in place of the content layout.
		if (font.separator > 0) {
			view.findViewById(R.id.layout_content).setVisibility(View.GONE);
			TextView separatorView = (TextView) view
					.findViewById(R.id.tv_separator);
			separatorView.setVisibility(View.VISIBLE);
			separatorView.setText(String.valueOf(font.separator));
		} else {
			view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_separator).setVisibility(View.GONE);
			// This position tag lets onPreviewLoaded find the row again through findViewWithTag
			// once a background preview arrives.
			view.setTag(Integer.valueOf(position));
			// Previews are tried in order: the bundled icon resource (-1 when there is none), then
			// the cached preview2 bitmap, then a background PreviewThread. The title text shows
			// only while no image is available.
			int iconResId = PreviewImageUtils.getPreviewIconResId(font
					.getSerial());
			if (iconResId == -1) {
				Bitmap bitmap = PreviewImageUtils.loadPreview(font.getSerial(), "preview2");
				if (bitmap == null) {
					holder.title.setText(font.getTitle());
					holder.preview.setVisibility(View.GONE);
					if (loadImages) {
						// Started on each bind that misses both the icon and the cache, and given
						// this position so its callback can target the row.
						new PreviewThread(imageLoader, font.getPreview2Url(),
								font.getSerial(), this, Integer.valueOf(position)).start();
					}
				} else {
					holder.title.setText("");
					holder.preview.setVisibility(View.VISIBLE);
					holder.preview.setImageBitmap(bitmap);
				}
			} else {
				holder.title.setText("");
				holder.preview.setVisibility(View.VISIBLE);
				holder.preview.setImageResource(iconResId);
			}
			holder.author.setText(font.getSubtitle());
			// Attributes follow the attribute_is prefix, joined by 、. A bold Chinese font yields
			// the prefix, bold, 、, Chinese.
			StringBuilder sb = new StringBuilder(host
					.getString(R.string.attribute_is));
			if (font.isBold()) {
				sb.append(host.getString(R.string.bold)).append("、");
			}
			if (font.isItalic()) {
				sb.append(host.getString(R.string.italic)).append("、");
			}
			if (font.isChinese()) {
				sb.append(host.getString(R.string.chinese)).append("、");
			}
			// Drops the trailing 、 left after the last attribute, if any was added.
			if (sb.charAt(sb.length() - 1) == '、')
				sb.deleteCharAt(sb.length() - 1);
			holder.tags.setText(sb.toString());
			// These tags key the percent label and the bar by font serial, unlike the position
			// tags.
			holder.percent.setTag("p" + font.getSerial());
			holder.progressBar.setTag("pb" + font.getSerial());
			// onClick reads this position back from the status view's tag.
			holder.status.setTag(Integer.valueOf(position));
			holder.status.setOnClickListener(this);
			// A downloading font's status button reads as cancel and a click cancels it. The percent
			// label shows the preparing text until the progress passes 0.
			if (font.isDownloading()) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.GONE);
				holder.author.setVisibility(View.GONE);
				holder.tags.setVisibility(View.GONE);
				holder.status.setText(R.string.canceling);
				// A progress of 0 or less shows the preparing text and an empty bar. A progress of
				// 42 shows 42%.
				holder.percent
						.setText(font.getProgress() > 0 ? font.getProgress() + "%" : host
								.getString(R.string.preparing));
				holder.progressBar.setProgress(font.getProgress() > 0 ? font
						.getProgress() : 0);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.author.setVisibility(View.VISIBLE);
				holder.tags.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				// The status comes from the ztdq folder: a .apk means installed (click to remove),
				// a .apk.tmp means downloaded (click to install), and neither means download.
				File apkFile = new File(ThemePackager.externalPath + "/ztdq" + File.separator
						+ font.getSerial() + ".apk");
				if (apkFile.exists()) {
					holder.status.setText(R.string.installed);
					holder.size.setText(R.string.click_to_remove);
					holder.size.setVisibility(View.VISIBLE);
				} else {
					File tmpApkFile = new File(ThemePackager.externalPath + "/ztdq" +
					        File.separator + font.getSerial() + ".apk.tmp");
					if (tmpApkFile.exists()) {
						holder.status.setText(R.string.downloaded);
						holder.size.setText(R.string.click_to_install);
						holder.size.setVisibility(View.VISIBLE);
					} else {
						holder.status.setText(R.string.download);
						holder.size.setVisibility(View.GONE);
					}
				}
			}
		}
		return view;
	}

	@Override
	public final void onClick(View view) {
		// Reads the position that getView stored on the status view. A null tag does nothing.
		Integer position = (Integer) view.getTag();
		if (position != null) {
			FontEntry font = getFontAt(position);
			// Uses the same checks as getView. Downloading fonts go to startFontAction. An
			// existing .apk asks about root and then an apply method through FontActionCallback2.
			// Otherwise a download is requested only if the network check passes.
			if (font.isDownloading()) {
				FontsDownloadFragment.startFontAction(host, font);
			} else if (new File(ThemePackager.externalPath + "/ztdq" + File.separator
					+ font.getSerial() + ".apk").exists()) {
				FontUtils.requestRootAccess(host.getActivity(), host.getMainActivity().isRooted(),
						new FontActionCallback2(this, font));
			} else if (NetworkUtils.isNetworkAvailable(host.getActivity(), true)) {
				FontsDownloadFragment.requestDownload(host, font);
			}
		}
	}

	@Override
	public final void onPreviewLoaded(Bitmap bitmap, Integer position) {
		// A null bitmap leaves the row showing its title text.
		if (bitmap == null)
			return;
		// Finds the row by the Integer position tag set in getView. If no visible view carries
		// that tag, as when the row has scrolled away, nothing changes.
		View view = host.refreshView.findViewWithTag(position);
		if (view != null) {
			TextView titleView = (TextView) view.findViewById(R.id.tv_name);
			titleView.setText(null);
			ImageView previewView = (ImageView) view
					.findViewById(R.id.iv_preview);
			previewView.setVisibility(View.VISIBLE);
			previewView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Loading pauses during touch scrolls and flings, and on idle it resumes for the visible
		// rows only.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.stop();
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int first = ((PinnedSectionListView) host.refreshView
					.getRefreshableView()).getFirstVisiblePosition();
			int last = ((PinnedSectionListView) host.refreshView
					.getRefreshableView()).getLastVisiblePosition();
			// The list's last visible position can exceed the adapter's last index. It is clamped
			// to getCount()-1, so with 20 rows a last position of 21 becomes 19.
			if (last >= getCount()) {
				last = getCount() - 1;
			}

			// limit loading to the visible rows and wake the loader thread
			if (first <= last) {
				imageLoader.firstPosition = first;
				imageLoader.lastPosition = last;
			}
			// running is set before the notify so the woken loader sees loading as enabled.
			imageLoader.running = true;
			synchronized (imageLoader.lock) {
				imageLoader.lock.notifyAll();
			}
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			imageLoader.stop();
			break;

		default:
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list's header views shift positions, so they are subtracted before indexing. With
		// one header, list position 5 is adapter position 4.
		FontEntry font = getFontAt(position
				- ((PinnedSectionListView) host.refreshView
						.getRefreshableView()).getHeaderViewsCount());
		// Clicks on header rows do nothing.
		if (font.separator <= 0) {
			File apkFile = new File(ThemePackager.externalPath + "/ztdq"
					+ File.separator + font.getSerial() + ".apk");
			File previewApkFile = new File(ThemePackager.externalPath + "/ztdq"
			        + File.separator + font.getSerial() + ".apk");
			Intent intent;
			// Opens the local preview when the font's .apk exists and the online one otherwise.
			if (apkFile.exists() && previewApkFile.exists()) {
				intent = new Intent(host.getActivity(), PreviewLocalActivity.class);
			}else {
				intent = new Intent(host.getActivity(), PreviewOnlineActivity.class);
			}
			intent.putExtra("font", font);
			intent.putExtra("rooted", host.getMainActivity().isRooted());
			// The request code is 1 when the .apk exists and 2 otherwise, so the host's result
			// handler can tell which preview returned.
			host.startActivityForResult(intent, apkFile.exists() ? 1 : 2);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		FontEntry font = getFontAt(position
				- ((PinnedSectionListView) host.refreshView
						.getRefreshableView()).getHeaderViewsCount());
		// Returning true consumes the long press, so header rows and downloading fonts do not also
		// get the item click. Other fonts return false and are handled as normal clicks.
		if (font.separator > 0) {
			return true;
		}

		if (font.isDownloading()) {
			FontsDownloadFragment.showFontActionDialog(host, font);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final int getItemViewType(int position) {
		FontEntry font = getFontAt(position);
		// Type 0 is a font row and 1 a header. getViewTypeCount must stay 2 to match, and
		// isItemViewTypePinned pins type 1.
		return font.separator <= 0 ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	public final boolean[] getTypeFilters() {
		// Returns the live array, so a caller that edits it changes the filter state without a
		// refresh.
		return typeFilters;
	}
}
