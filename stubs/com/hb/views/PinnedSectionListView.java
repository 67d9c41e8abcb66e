// Stand-in for the pinned section list widget: a ListView that, while scrolled, draws a copy of
// the current section header (the nearest item at or above the first visible one whose view type
// the adapter marks as pinned) over the top of the list; the next header pushes it up.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Touches on the pinned copy fall through to the row beneath it in this stub, unlike the library,
 * which hands them to the pinned header and reports its click.
 */
public class PinnedSectionListView extends ListView {

    public static interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    // The view the pinned copy is drawn with, handed back to the adapter as convertView.
    private View pinnedView;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter sections = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        int top = getPaddingTop();
        int section = first;
        while (section >= 0 && !isPinned(sections, section)) {
            section--;
        }
        // No header above, or the header itself is still fully in view: nothing to pin.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= top)) {
            return;
        }
        pinnedView = sections.getView(section, pinnedView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);
        // The next visible header pushes the pinned copy up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(sections, first + i)) {
                int nextTop = getChildAt(i).getTop() - top;
                if (nextTop < height) {
                    offset = nextTop - height;
                }
                break;
            }
        }
        int saved = canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        canvas.translate(getPaddingLeft(), top + offset);
        // No shadow is drawn below the pinned copy here, unlike the library, which draws one
        // unless it is turned off.
        pinnedView.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private static boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
