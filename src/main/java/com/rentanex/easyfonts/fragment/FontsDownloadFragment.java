/*
 * Lists the fonts offered for download and starts downloads or deletions through
 * FontDownloadService. loadFonts fills the shared fonts list from FontUtils.loadFontList, and
 * FontListTask fetches a fresh list from the network and reports to downloadHandler. A broadcast
 * receiver for download status is registered only between onResume and onPause. Static helpers
 * take the fragment explicitly, so listener classes can open dialogs, start service actions or
 * look up a font by serial. onVisibilityChanged decides when to reload from the cache and when to
 * fetch from the network: the list must be empty, or at least a day must have passed.
 */
package com.rentanex.easyfonts.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hb.views.PinnedSectionListView;
import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.service.FontDownloadService;
import com.rentanex.easyfonts.install.FontListTask;
import com.rentanex.easyfonts.install.PreviewCleanTask;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.StringUtils;
import com.rentanex.easyfonts.download2.ThemePackager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fonts available for download
 */
public class FontsDownloadFragment extends MainFragment implements View.OnClickListener {

    // internal components
    PullToRefreshListView refreshView;
    /**
     * Refilled in place by loadFonts; findFontBySerial and the request code 2 result search this
     * list.
     */
    List<FontEntry> fonts = new ArrayList<FontEntry>();
    FontListAdapter2 adapter = null;

    /**
     * Registered in onResume and unregistered in onPause, so status broadcasts arrive only while
     * the fragment is resumed.
     */
    private DownloadReceiver statusReceiver = new DownloadReceiver(this);

    /**
     * Cleared at the end of every completed loadFonts.
     */
    FontEntry pendingFont = null;

    /**
     * Shared by PreviewCleanTask and FontListTask, which report their results through it.
     */
    Handler downloadHandler = new MessageHandler(this);

    private boolean firstRun = false;

    /**
     * Set once when the fragment is constructed; onResume compares against it and reloads after
     * 20000 ms, i.e. 20 seconds.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Starts at 0, so the first onVisibilityChanged call always exceeds the one-day interval and
     * triggers a network fetch.
     */
    long lastTime = 0;

    // view
    private View emptyView = null;

    private boolean loading = false;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        setUserVisibleHint(true);
        if (bundle.isEmpty()) {
            bundle.putBoolean("bug:fix", true);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // clean preview files at first run
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // On the first run preview files are cleaned in the background, and the flag is committed
        // as false at once, so the clean runs only once while the preference is kept.
        firstRun = pref.getBoolean("params_first_run", true);
        if (firstRun) {
            new PreviewCleanTask(downloadHandler).execute();
            firstRun = false;
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putBoolean("params_first_run", false).commit();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        try {
            // Listens only for the download status action; a failed registration is ignored.
            getActivity().registerReceiver(statusReceiver,
                    new IntentFilter("com.rentanex.easyfonts.downloadstatus"));
        } catch (Exception ignored) {
        }

        // Reloads when the list is empty or more than 20 seconds have passed since construction;
        // because startTime is never updated here, every resume after that reloads.
        if (StringUtils.isNullOrEmpty(fonts)
                || System.currentTimeMillis() - startTime > 20000L) {
            loadFonts();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws, and that exception is
            // swallowed.
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View tab = inflater.inflate(R.layout.activity_downloaded_fonts, container, false);
        refreshView = (PullToRefreshListView) tab.findViewById(R.id.fontTabList);

        adapter = new FontListAdapter2(this, getActivity());

        // The adapter also handles scroll, click and long-click events; long-click is set on the
        // inner pinned-section list, not on the refresh wrapper.
        refreshView.setOnScrollListener(adapter);
        refreshView.setOnItemClickListener(adapter);
        ((PinnedSectionListView) refreshView.getRefreshableView()).setOnItemLongClickListener(adapter);
        refreshView.setOnRefreshListener(new DownloadRefreshListener(this));
        refreshView.setAdapter(adapter);

        emptyView = tab.findViewById(R.id.emptyView);
        emptyView.findViewById(R.id.empty_reload_btn).setOnClickListener(this);
        viewActive = true;
        return tab;
    }

    @Override
    public void onDestroy() {
        viewActive = false;
        super.onDestroy();
    }

    /* declare internal action method */

    /* reload font list */
    final void loadFonts() {
        // Skips a call that starts while another load is in progress.
        if (loading) {
            return;
        }
        loading = true;

        // Before onCreateView there is no adapter or list view, so nothing is loaded.
        if (adapter == null) {
            return;
        }

        fonts.clear();
        fonts.addAll(FontUtils.loadFontList(getActivity()));

        adapter.notifyDataSetChanged();

        if (getActivity() != null) {
            ((MainActivity) getActivity()).setTabCount(1, adapter.getFontCount());
        }

        // The empty view and the list are shown exclusively; exactly one of them is visible.
        emptyView.setVisibility(fonts.size() == 0 ? View.VISIBLE : View.GONE);
        refreshView.setVisibility(fonts.size() == 0 ? View.GONE : View.VISIBLE);

        try {
            // Sends action 3 with a blank FontEntry to the download service; any failure, even an
            // Error, is ignored.
            Intent intent = new Intent(getActivity(), FontDownloadService.class);
            intent.putExtra("font", new FontEntry());
            intent.putExtra("action", 3);
            getActivity().startService(intent);
        } catch (Throwable ignored) {
        }

        pendingFont = null;
        loading = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (getActivity() == null) {
                    return;
                }
                FontEntry item = (FontEntry) data.getSerializableExtra("font");
                // Request code 1 asks for root access for the returned font; code 2 finds the
                // entry with the same serial in the current list and opens the download dialog for
                // that entry, not for the deserialized copy; with no match nothing happens.
                if (requestCode == 1) {
                    FontUtils.requestRootAccess(getActivity(), ((MainActivity) getActivity()).isRooted(),
                            new DownloadActionCallback(this, item));
                } else if (requestCode == 2) {
                    // confirm to download
                    for (FontEntry font : fonts) {
                        if (font.getSerial() == item.getSerial()) {
                            showDownloadDialog(font);
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static entry point for the private dialog method, so callers outside the instance need only
     * the fragment.
     */
    static void requestDownload(FontsDownloadFragment fragment, FontEntry font) {
        fragment.showDownloadDialog(font);
    }

    private void showDownloadDialog(FontEntry font) {
        // Nothing is shown without a network connection.
        if (NetworkUtils.isNetworkAvailable(getActivity(), true)) {
            // A partial download is kept as "<serial>.apk.tmp" under the external path's ztdq
            // folder; length() is 0 when the file is missing, so a non-zero length shows the
            // resume message with the formatted size, otherwise the start message.
            File tmp = new File(ThemePackager.externalPath + "/ztdq",
                    font.getSerial() + ".apk.tmp");
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.dialog_title);
            String tmpStr = (tmp.length() > 0 ? getString(R.string.tips_dowmload_continue,
                    Formatter.formatFileSize(getActivity(), tmp.length())) :
                    getString(R.string.tips_dowmload_start));
            adb.setMessage(getString(R.string.tips_dowmload_confirm,
                    font.getTitle(), font.getSubtitle()) + tmpStr);
            adb.setPositiveButton(R.string.action_continue, new DownloadConfirmListener(this, font));
            adb.setNegativeButton(R.string.action_cancel, null);
            adb.show();
        }
    }

    static void showFontActionDialog(FontsDownloadFragment fragment, FontEntry font) {
        AlertDialog.Builder adb = new AlertDialog.Builder(fragment.getActivity());
        adb.setTitle(R.string.dialog_title);
        adb.setMessage(fragment.getString(R.string.tips_font_action, font.getTitle()));
        // Confirming runs DownloadDeleteListener for this font; cancel only closes the dialog.
        adb.setPositiveButton(R.string.action_confirm, new DownloadDeleteListener(fragment, font));
        adb.setNegativeButton(R.string.action_cancel, null);
        adb.show();
    }

    static void startFontAction(FontsDownloadFragment fragment, FontEntry font) {
        // Sends action 1 with the font to the service, then clears the entry's downloading flag
        // and redraws the list at once.
        Intent intent = new Intent(fragment.getActivity(), FontDownloadService.class);
        intent.putExtra("font", font);
        intent.putExtra("action", 1);
        fragment.getActivity().startService(intent);
        font.setDownloading(false);
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first entry with the serial, or null if none matches.
     */
    static FontEntry findFontBySerial(FontsDownloadFragment fragment, long serial) {
        for (FontEntry font : fragment.fonts) {
            if (font.getSerial() == serial) {
                return font;
            }
        }
        return null;
    }

    /* programmatic interaction handlers */

    @Override
    public final void reloadData() {
        if (!isViewActive()) {
            return;
        }
        loadFonts();
    }

    @Override
    public final void resetSelection() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle(R.string.text_font_filter);
        // The same selection array is the dialog's initial check state and is passed to both
        // listeners, so checkbox changes and the final confirm share one array.
        boolean[] selection = adapter.getTypeFilters();
        ab.setMultiChoiceItems(new String[] { getString(R.string.text_typefilter_title),
                        getString(R.string.text_typefilter_subtitle),
                        getString(R.string.text_typefilter_categ),
                }, selection,
                new MultiChoiceListener(this, selection));
        ab.setPositiveButton(R.string.action_ok, new MultiChoiceConfirmListener(this, selection));
        ab.setNegativeButton(R.string.action_cancel, null);
        ab.show();
    }

    /**
     * Shows the empty state for a missing network connection
     */
    final void showEmptyState() {
        ((TextView) emptyView.findViewById(R.id.emptyContent))
                .setText(R.string.tips_empty_nonetwork);
        // Offers a manual reload and hides the progress bar in place of the no-network message.
        emptyView.findViewById(R.id.empty_reload_btn).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_progressBarContainer).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the refreshing text and progress bar, hides the button, and starts a new
            // FontListTask that reports to downloadHandler.
            case R.id.empty_reload_btn: {
                ((TextView) emptyView.findViewById(R.id.emptyContent)).setText(
                        R.string.tips_refresh_downloaded_fonts);
                emptyView.findViewById(R.id.empty_reload_btn).setVisibility(View.GONE);
                emptyView.findViewById(R.id.empty_progressBarContainer)
                        .setVisibility(View.VISIBLE);
                new FontListTask(getActivity(), downloadHandler).execute();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Refreshes the font list, if needed
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!isViewActive()) {
            return;
        }
        // A cached reload comes first; the network is used only if the list is still empty or a
        // day (86400000 ms) has passed since the last fetch.
        if (StringUtils.isNullOrEmpty(fonts)) {
            loadFonts();
        }

        if (StringUtils.isNullOrEmpty(fonts)
                || System.currentTimeMillis() - lastTime > 86400000L) {
            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                // Uses the shared task instance: a running task only shows the refresh indicator
                // when visible is false, a pending task is started, and a finished task is left
                // alone.
                FontListTask task = FontListTask.getInstance(getActivity(), downloadHandler);
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    if (!visible) {
                        refreshView.setRefreshing();
                    }
                } else if (task.getStatus() == AsyncTask.Status.PENDING) {
                    task.execute();
                }
                // Updated whenever the network is available, even if no task was started, which
                // postpones the next fetch by a day.
                lastTime = System.currentTimeMillis();
            } else {
                showEmptyState();
            }
        }

        // When visible is false, the icon state is set at index 1 and the activity's search text
        // is applied to the adapter again.
        if (!visible && getActivity() != null) {
            ((MainActivity) getActivity()).setIconState(1, false, true);
            adapter.setFilterText(((MainActivity) getActivity()).getSearchText());
        }
    }

    @Override
    public final void filterFonts(String text) {
        // Filtering is skipped on an empty list.
        if (fonts.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.setFilterText(text);
        }
    }
}
