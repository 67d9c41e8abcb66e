// Stand-in for the pull-to-refresh widget: a vertical layout holding a small refreshing header
// (GONE when idle) and a PinnedSectionListView filling the rest. setRefreshing() starts a refresh
// as a pull would (header shown, listener called); l() ends it. The list gets no header views.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;

/**
 * This stub has no touch handling, so dragging the list down never starts a refresh, unlike the
 * library, where pulling past the top does; here only setRefreshing() starts one.
 */
public class PullToRefreshListView extends LinearLayout {
    private final TextView header;
    private final PinnedSectionListView list;
    private j listener;
    private boolean refreshing;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setText("正在刷新…");
        header.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        list = new PinnedSectionListView(context);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public PinnedSectionListView getRefreshableView() {
        return list;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        list.setOnScrollListener(scrollListener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        list.setOnItemClickListener(clickListener);
    }

    public void setOnRefreshListener(j refreshListener) {
        listener = refreshListener;
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    // Starts a refresh unless one is running.
    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.a();
        }
    }

    // The refresh is complete.
    public void l() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }
}
