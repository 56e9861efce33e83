/*
 * Every item is attached and laid out on each pass; flexbox's own manager lays out only the items
 * in view and recycles the rest.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for flexbox's FlexboxLayoutManager, which is AndroidX only and so can't be had here
 * with the support library: a small working replacement that lays the items out left to right in
 * rows, each at its measured size plus margins, and starts a new row when the next item doesn't
 * fit the width. Only FlexDirection.ROW and JustifyContent.FLEX_START are laid out; the list
 * takes the height of its rows (it doesn't scroll).
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    /**
     * These are plain RecyclerView.LayoutParams, so items carry no flex grow, shrink, basis or
     * order, unlike flexbox, which gives its own FlexboxLayoutManager.LayoutParams with these.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * RecyclerView measures a wrap_content list by laying its items out and taking their bounds.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View item = recycler.getViewForPosition(position);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
            int width = getDecoratedMeasuredWidth(item) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(item) + params.topMargin + params.bottomMargin;
            // A width of 0 is an unmeasured list (auto-measure's first pass): all in one row.
            if (x > left && x + width > right && right > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(item, x + params.leftMargin, y + params.topMargin,
                x + width - params.rightMargin, y + height - params.bottomMargin);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
