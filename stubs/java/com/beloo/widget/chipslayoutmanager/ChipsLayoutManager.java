package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager, not served here): lays the
 * items out left to right in rows, starting a new row when the next item does not fit, and
 * scrolls the rows vertically. Built through newBuilder(context) like the library.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /** Items flow in rows (the only orientation the app uses). */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /**
     * The orientation is stored but onLayoutChildren always lays items in rows that scroll
     * vertically, so VERTICAL changes nothing in this stub, unlike the library, which lays items
     * in columns for it. Each layout also adds a view for every item instead of only the visible
     * ones.
     */
    private int orientation = HORIZONTAL;
    private int scrollOffset;
    private int contentHeight;

    ChipsLayoutManager(Context context) {
    }

    public static StrategyBuilder newBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("you have passed null context to builder");
        }
        return new ChipsLayoutManager(context).new StrategyBuilder();
    }

    /** Sets the options of the manager it belongs to. */
    public class Builder {
        public Builder setOrientation(int orientation) {
            ChipsLayoutManager.this.orientation = orientation;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    public class StrategyBuilder extends Builder {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y - scrollOffset, x + w, y + h - scrollOffset);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        int max = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > max) {
            offsetChildrenVertical(scrollOffset - max);
            scrollOffset = max;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int to = Math.max(0, Math.min(max, scrollOffset + dy));
        int delta = to - scrollOffset;
        offsetChildrenVertical(-delta);
        scrollOffset = to;
        return delta;
    }
}
