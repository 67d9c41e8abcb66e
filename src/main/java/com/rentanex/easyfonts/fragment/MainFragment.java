/*
 * Base for the main activity's fragments: subclasses set viewActive once their views exist, and
 * isViewActive also requires an attached activity. The abstract hooks let the activity reload
 * data, filter fonts, reset selection and report visibility.
 */
package com.rentanex.easyfonts.fragment;

import android.support.v4.app.Fragment;

import com.rentanex.easyfonts.MainActivity;

public abstract class MainFragment extends Fragment {

    protected boolean viewActive;

    public MainFragment() {
        viewActive = false;
    }

    protected final boolean isViewActive() {
        return getActivity() != null && viewActive;
    }

    public final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public abstract void reloadData();

    public abstract void filterFonts(String keyword);

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void resetSelection();
}
