/*
 * Lists the fonts kept on the device, shows whether a copy of the system fallback font is stored,
 * and starts the apply, delete, backup and restore actions. onCreate reads the current font id and
 * first-run flag from preferences. onCreateView then builds the list with a FontListAdapter that
 * also handles item taps, and refreshFontList loads the entries from FontUtils.loadRecentFonts.
 * The fonts list, adapter, selection bar, delete button and handler are package-visible and shared
 * with the adapter and dialog listeners. Apply requests from the preview screen return through
 * onActivityResult, and the main activity drives reloading, filtering and selection through the
 * MainFragment hooks.
 */
package com.rentanex.easyfonts.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.install.FontCopyTask;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalManagerFragment extends MainFragment implements View.OnClickListener {
    /**
     * Read directly by FontListAdapter; refreshFontList clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    List fonts;
    FontListAdapter adapter;
    View selectionBar;
    Button deleteButton;
    /**
     * Passed to each FontCopyTask started here, so the copy can report back to this fragment.
     */
    Handler handler;
    private View emptyView;
    private ListView fontList;
    private TextView statusText;
    private Button installButton;
    private TextView sizeText;
    /**
     * -1 when the preference is unset; passed to loadRecentFonts.
     */
    private long currentFontId;

    private boolean firstRun;

    public LocalManagerFragment() {
        fonts = new ArrayList();
        adapter = null;
        selectionBar = null;
        deleteButton = null;
        statusText = null;
        installButton = null;
        sizeText = null;
        handler = new LocalManagerHandler(this);
        currentFontId = -1L;
        firstRun = false;
        emptyView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.setUserVisibleHint(true);

        // A placeholder entry is added whenever the bundle is empty, so the superclass always
        // receives a non-empty bundle.
        if (outState.isEmpty()) {

            outState.putBoolean("bug:fix", true);
        }
        super.onSaveInstanceState(outState);
    }

    final void loadPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentFontId = sharedPreferences.getLong("params_current_font_id", -1L);
        firstRun = sharedPreferences.getBoolean("params_first_run", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are read first because refreshFontList and updateFontStatus, both run from
        // onCreateView, depend on them.
        loadPreferences();
        super.onCreate(savedInstanceState);
    }

    @Override
	@SuppressLint("SdCardPath")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_manager, container, false);
        fontList = (ListView) view.findViewById(R.id.font_list);
        adapter = new FontListAdapter(this, getActivity());
        fontList.setAdapter(adapter);
        fontList.setOnItemClickListener(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        selectionBar = view.findViewById(R.id.bar_selection);
        deleteButton = (Button) view.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        view.findViewById(R.id.reach_privilege).setOnClickListener(this);
        // refreshFontList needs the adapter and the empty view, both set above, so this call must
        // stay after them.
        refreshFontList();
        int fontType = ((MainActivity) getActivity()).getModel();
        TextView fontDir = (TextView) view.findViewById(R.id.rentanex_dir);

        // Model 0 shows the download folder. It uses "/sdcard/ztdq" when /sdcard exists; otherwise
        // it uses the external path with "/mnt" removed, e.g. "/mnt/extsd" becomes "/extsd/ztdq",
        // or "/sdcard/ztdq" when that path is null.
        if (fontType == 0) {
            if (!new File("/sdcard").exists()) {
                String externalPath = ThemePackager.externalPath != null ? ThemePackager.externalPath.replace("/mnt",
                        "") : "/sdcard";
                fontDir.setText(Html.fromHtml(getString(R.string.tips_download_folder, "<font color='#0066CC'>"
                        + externalPath + "/ztdq" + "</font>")));
            } else {
                String externalPath = "/sdcard";
                fontDir.setText(Html.fromHtml(getString(R.string.tips_download_folder, "<font color='#0066CC'>"
                        + externalPath + "/ztdq" + "</font>")));
            }
        } else {
            // Other models show a label taken at index fontType + 1, so this array covers fontType
            // values -1 to 2.
            String[] fontTypeNames = { getString(R.string.feedback_tag_crash), getString(R.string.feedback_tag_font_repeated),
                    getString(R.string.feedback_tag_font_missing), getString(R.string.feedback_tag_function) };
            fontDir.setText(Html.fromHtml(getString(R.string.tips_font_model, "<font color='#0066CC'>"
                    + fontTypeNames[fontType + 1] + "</font>")));
        }
        statusText = ((TextView) view.findViewById(R.id.text_status));
        installButton = ((Button) view.findViewById(R.id.button_install));
        installButton.setOnClickListener(this);
        sizeText = ((TextView) view.findViewById(R.id.text_size));

        // The backup status and size lines apply to model 0 only; other models hide them.
        if (fontType == 0) {
            updateFontStatus();
        } else {
            statusText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
        }
        // Marks the view as ready for isViewActive, which reloadData and onVisibilityChanged
        // check.
        viewActive = true;
        return view;
    }

    @Override
    public void onDestroy() {

        viewActive = false;
        super.onDestroy();
    }

    final void refreshFontList() {
        fonts.clear();
        fonts.addAll(FontUtils.loadRecentFonts(getActivity(), currentFontId));
        adapter.notifyDataSetChanged();

        // Tab count and icon state are pushed to the activity only while attached; the adapter
        // update above happens regardless.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setTabCount(0, fonts.size());

            ((MainActivity) getActivity()).setIconState(0, true, fonts.size() > 0);
        }
        // The empty view shows only when there are no fonts.
        emptyView.setVisibility(fonts.size() != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Three cases. If the backup in the ztdq folder exists and hasPrimaryFontFile() is true, it
     * shows the done status, a restore button and the backup's size. If the backup exists without
     * the primary file, it shows a warning; otherwise it shows that no backup exists. The last two
     * cases offer a backup and show the size of /system/fonts/DroidSansFallback.ttf instead.
     */
    final void updateFontStatus() {
        boolean hasPrimaryFont = FontUtils.hasPrimaryFontFile();
        File file = new File(ThemePackager.externalPath + "/ztdq" + File.separator + "DroidSansFallback.ttf");
        boolean fontExists = file.exists();

        if (fontExists && hasPrimaryFont) {
            statusText.setText(Html.fromHtml("<font color='#0468CC'>"
                    + getString(R.string.status_backup_done) + "</font>"));
            installButton.setText(R.string.action_restore_default);
            sizeText.setText(Formatter.formatFileSize(getActivity(), file.length()));
        } else {

            if (fontExists) {
                statusText.setText(Html.fromHtml("<font color='#FF6600'>"
                        + getString(R.string.status_backup_en_missing) + "</font>"));
            } else {
                statusText.setText(Html.fromHtml("<font color='#FF6600'>"
                        + getString(R.string.status_backup_none) + "</font>"));
            }
            installButton.setText(R.string.action_backup_default);
            File file1 = new File("/system/fonts/", "DroidSansFallback.ttf");
            sizeText.setText(Formatter.formatFileSize(getActivity(), file1.length()));

            // On first run the copy starts by itself, and only in the not-done branch.
            if (firstRun && getActivity() != null) {
                (new FontCopyTask(getActivity(), handler)).execute(new Void[0]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.button_cancel:

            if (adapter != null) {
                adapter.toggleSelectionMode();
            }
            break;

        case R.id.button_delete:

            if (adapter != null) {
                List fontEntries = adapter.getSelectedFonts();

                // Nothing happens when no entry is selected; with one entry the message names its
                // title, with more it gives the count.
                if (fontEntries.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.notice);

                    if (fontEntries.size() == 1) {
                        builder.setMessage(getString(R.string.tips_del_cust_single, new Object[] { ((FontEntry) fontEntries.get(0))
                                .getTitle() }));
                    } else {
                        builder.setMessage(getString(R.string.tips_del_cust_multiple, new Object[] { Integer.valueOf(fontEntries.size()) }));
                    }

                    builder.setPositiveButton(R.string.action_delete, new DeleteFontsListener(this, fontEntries));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            }
            break;

        case R.id.button_install:
            // Modes 1 and 2 only show a notice with a settings button. Any other mode first copies
            // the fonts if either file is missing, and asks for root only once both exist.
            int fontMode = FontUtils.getFontMode(getActivity());

            if (fontMode == 1) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(R.string.notice);
                builder1.setMessage(getString(R.string.msg_flip_restore));
                builder1.setPositiveButton(R.string.Settings, new SettingsDialogListener(this));
                builder1.setNegativeButton(R.string.cancel, null);
                builder1.show();
            } else if (fontMode == 2) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle(R.string.notice);

                // API level 11 and above get the newer message.
                if (Build.VERSION.SDK_INT > 10) {
                    builder2.setMessage(getString(R.string.msg_miui_restore));
                } else {
                    builder2.setMessage(getString(R.string.msg_miui_restore_old));
                }
                builder2.setPositiveButton(R.string.Settings, new SettingsDialogListener(this));
                builder2.setNegativeButton(R.string.cancel, null);
                builder2.show();
            } else {

                // The break leaves before the root request while the copy runs.
                if (!FontUtils.hasDroidSansFallback() || !FontUtils.hasPrimaryFontFile()) {
                    (new FontCopyTask(getActivity(), handler)).execute(new Void[0]);
                    break;
                }
                FontUtils.requestRootAccess(getActivity(), ((MainActivity) getActivity()).isRooted(),
                        new ReloadCallback(this));
            }
            break;

        case R.id.reach_privilege:
            ((MainActivity) getActivity()).openPreferences(true);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 is the preview launched from FontListAdapter.onItemClick; the font comes back in
        // the result and goes through the root check. Any exception, such as one from null data,
        // skips this step.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                FontEntry font = (FontEntry) data.getSerializableExtra("font");
                FontUtils.requestRootAccess(getActivity(), ((MainActivity) getActivity()).isRooted(),
                        new LocalFontActionCallback(this, font));
            } catch (Exception exception) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Shows the dialog with the two checkbox options
    static void showOptionsDialog(LocalManagerFragment fragment) {
        // Each checkbox's toggle listener is attached after show() because it needs the
        // AlertDialog that show() returns, together with the other checkbox.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.notice);
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.restore_confirm, null);
        CheckBox englishFontBox = (CheckBox) view.findViewById(R.id.check);
        CheckBox chineseFontBox = (CheckBox) view.findViewById(R.id.cncheck);
        builder.setView(view);
        builder.setPositiveButton(R.string.action_restore, new DownloadConfirmListener2(fragment, chineseFontBox, englishFontBox));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.show();
        chineseFontBox.setOnCheckedChangeListener(new ConfirmToggleListener(fragment, dialog, englishFontBox));
        englishFontBox.setOnCheckedChangeListener(new ConfirmToggleListenerTwo(fragment, dialog, chineseFontBox));
    }

    @Override
    public final void reloadData() {

        // Ignored until the view exists and the fragment is attached; preferences are re-read so
        // that a changed current font id is used.
        if (isViewActive()) {
            loadPreferences();
            refreshFontList();
        }
    }

    @Override
    public final void resetSelection() {

        // Toggles selection mode rather than clearing it, and does nothing on an empty list.
        if (fonts.size() != 0) {

            if (adapter != null) {
                adapter.toggleSelectionMode();
            }

            if (getActivity() != null) {
                ((MainActivity) getActivity()).setIconState(0, true, fonts.size() > 0);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {

        // When hidden, the fragment leaves selection mode and re-applies the activity's search
        // text, so the list matches it when shown again.
        if (isViewActive() && !visible && getActivity() != null && adapter != null) {

            if (adapter.selectionMode) {
                adapter.toggleSelectionMode();
            }
            ((MainActivity) getActivity()).setIconState(0, true, fonts.size() > 0);
            adapter.setFilter(((MainActivity) getActivity()).getSearchText());
        }
    }

    @Override
    public final void filterFonts(String keyword) {

        // Ignored on an empty list, or before onCreateView has created the adapter.
        if (fonts.size() != 0 && adapter != null) {
            adapter.setFilter(keyword);
        }
    }

    // Shows the number of selected fonts on the delete button
    static void updateDeleteButton(LocalManagerFragment fragment) {
        // The label is reset first so counts never pile up; e.g. 3 selected appends "(3)", and
        // none leaves the bare label.
        fragment.deleteButton.setText(R.string.action_delete_selected);
        int selectionCount = fragment.adapter.countSelected();

        if (selectionCount > 0) {
            fragment.deleteButton.append("(" + selectionCount + ")");
        }
    }

}
