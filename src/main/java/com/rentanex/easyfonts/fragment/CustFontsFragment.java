/*
 * Shows the font files stored on the device and lets the user delete several of them at once.
 * onCreate reads the current font name from the default preferences, and reloadFonts passes it to
 * FontUtils.listFontFiles each time it refills the shared fonts list. The adapter handles edit
 * mode, selection and item clicks. The action button asks for confirmation and hands the selected
 * entries to DeleteConfirmListener. MainActivity drives the fragment through reloadData,
 * filterFonts, resetSelection and onVisibilityChanged, and onCreateView must run first because
 * reloadFonts uses the adapter and emptyView it creates.
 */
package com.rentanex.easyfonts.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentanex.easyfonts.MainActivity;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.ThemePackager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the custom fonts stored on the device
 */
public class CustFontsFragment extends MainFragment implements View.OnClickListener {

    private ListView fontListView;

    /**
     * Cleared and refilled in place by reloadFonts, so the list object itself is never replaced.
     */
    List<FontEntry> fonts = new ArrayList<FontEntry>();
    CustFontsAdapter adapter = null;
    Handler handler = new RefreshHandler(this);

    // view
    private View emptyView = null;
    View loadingView = null;
    Button actionButton = null;

    // shared prefs
    private String currentFontName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read only once, when the fragment is created, so a later change to this preference is
        // not seen until the fragment is created again.
        currentFontName = pref.getString("params_current_font_name", null);
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the saved state bundle from being empty
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Adds a flag only when the bundle is empty, so the saved state always holds at least one
        // entry; nothing in this class reads the flag back.
        setUserVisibleHint(true);
        if (bundle.isEmpty()) {
            bundle.putBoolean("bug:fix", true);
        }
        super.onSaveInstanceState(bundle);
    }

    @SuppressLint("SdCardPath")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View tab = inflater.inflate(R.layout.activity_cust_fonts, container, false);
        fontListView = (ListView) tab.findViewById(R.id.fontTabList);
        // The adapter is both the data source and the item click listener of the list.
        adapter = new CustFontsAdapter(this, getActivity());
        fontListView.setAdapter(adapter);
        fontListView.setOnItemClickListener(adapter);

        emptyView = tab.findViewById(R.id.emptyView);
        loadingView = tab.findViewById(R.id.loadingView);
        actionButton = (Button) tab.findViewById(R.id.action_btn);
        actionButton.setOnClickListener(this);

        // cancel action
        tab.findViewById(R.id.cancel_btn).setOnClickListener(this);

        // load font list
        reloadFonts();

        // format theme folder tip
        TextView tv = (TextView) tab.findViewById(R.id.tv_font_folder);
        // Uses /sdcard when it exists; otherwise it strips "/mnt" from the external path, e.g.
        // "/mnt/sdcard" becomes "/sdcard", and keeps /sdcard when no external path is known.
        String folder = "/sdcard";
        File sdcard = new File(folder);
        if (!sdcard.exists()) {
            // fall back to the external storage path
            if (ThemePackager.externalPath == null) {
                folder = "/sdcard";
            } else {
                folder = ThemePackager.externalPath.replace("/mnt", "");
            }
        }
        // The tip shows the folder in blue with "/00ztdq" appended, e.g. "/sdcard/00ztdq".
        tv.setText(Html.fromHtml(getString(R.string.tips_font_folder,
                "<font color='#0066CC'>" + folder + "/00ztdq</font>")));

        // Lets reloadData and onVisibilityChanged proceed, since both check isViewActive before
        // touching views.
        viewActive = true;
        return tab;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; request code 1 asks for root access and passes the
        // returned font to the callback, other codes are ignored, and any exception, such as from
        // null data, is swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (getActivity() == null) {
                    return;
                }
                FontEntry item = (FontEntry) data.getSerializableExtra("font");
                if (requestCode == 1) {
                    FontUtils.requestRootAccess(getActivity(), ((MainActivity) getActivity()).isRooted(),
                            new CustFontActionCallback(this, item));
                }
            } catch (Exception ignored) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* reload fonts list */
    final void reloadFonts() {
        fonts.clear();
        fonts.addAll(FontUtils.listFontFiles(getActivity(), currentFontName));

        // Requires the adapter and emptyView from onCreateView; the menu icon at index 2 is
        // enabled only when at least one font exists.
        adapter.notifyDataSetChanged();

        if (getActivity() != null) {
            ((MainActivity) getActivity()).setIconState(2, true, fonts.size() > 0);
        }

        emptyView.setVisibility(fonts.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void reloadData() {
        if (isViewActive()) {
            reloadFonts();
        }
    }

    /* programmatic interaction handlers */

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!isViewActive()) {
            return;
        }
        // When visible is false, edit mode is left, the icon state is restored and the activity's
        // current search text is applied again.
        if (!visible && getActivity() != null && adapter != null) {
            if (adapter.editMode) {
                adapter.toggleEditMode();
            }

            ((MainActivity) getActivity()).setIconState(2, true, fonts.size() > 0);
            adapter.setFilter(((MainActivity) getActivity()).getSearchText());
        }
    }

    @Override
    public final void resetSelection() {
        // Does nothing on an empty list; otherwise it toggles the adapter's edit mode and switches
        // the icon state at index 0.
        if (fonts.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.toggleEditMode();
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setIconState(0, true, fonts.size() > 0);
        }
    }

    @Override
    public final void filterFonts(String text) {
        if (fonts.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.setFilter(text);
        }
    }

    /* UI click action handlers */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                if (adapter == null) {
                    break;
                }
                adapter.toggleEditMode();
                break;
            }
            case R.id.action_btn: {
                if (adapter == null) {
                    break;
                }
                // Nothing happens with no selection; one font shows its title in the message,
                // several show only the count.
                final List<FontEntry> delfonts = adapter.getSelectedFonts();
                if (delfonts.size() == 0) {
                    break;
                }

                AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                ab.setTitle(R.string.dialog_title);
                if (delfonts.size() == 1) {
                    ab.setMessage(getString(R.string.tips_del_cust_single, delfonts.get(0)
                            .getTitle()));
                } else {
                    ab.setMessage(getString(R.string.tips_del_cust_multiple, delfonts.size()));
                }
                ab.setPositiveButton(R.string.action_delete, new DeleteConfirmListener(this,
                        delfonts));
                // Cancel has no listener, so it only dismisses the dialog and keeps the selection.
                ab.setNegativeButton(R.string.action_cancel, null);
                ab.show();
                break;
            }
            default:
                break;
        }
    }

    /* show the number of selected fonts on the action button */
    static void updateActionButton(CustFontsFragment fragment) {
        // Resets the label first so counts do not pile up, then appends the count only when it is
        // above zero, e.g. three selected gives the label followed by "(3)".
        fragment.actionButton.setText(R.string.action_delete_selected);
        int count = fragment.adapter.getSelectedCount();
        if (count > 0) {
            fragment.actionButton.append("(" + count + ")");
        }
    }
}
