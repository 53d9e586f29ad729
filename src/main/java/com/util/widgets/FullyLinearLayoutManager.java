/*
 * Measures every adapter item whenever the parent does not fix both sizes exactly. Each child is
 * measured with an unlimited size along the scroll direction. Sizes are summed along the
 * orientation and maxed across it, with margins and decoration insets included; padding is added
 * and the result is resolved against the parent's specs. Auto-measure is turned off so that
 * RecyclerView calls this onMeasure.
 */
package com.util.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量时把所有条目都量进去的 LinearLayoutManager,放在 ScrollView 里的 RecyclerView
 * 因此能显示全部行,由外层 ScrollView 负责滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect mDecorInsets = new Rect();

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call this manager's onMeasure instead of running its
        // own two-pass auto measure.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int itemCount = state.getItemCount();
        // With no items, or with both sizes fixed by the parent, nothing depends on the children,
        // so the default measure is used.
        if (itemCount == 0 || (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY)) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        boolean vertical = getOrientation() == VERTICAL;
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < itemCount; i++) {
            // getViewForPosition binds each position in turn, so the work grows with item count.
            // Each view is handed back with recycleView at the end of its iteration.
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Item decoration insets are counted the same way as margins.
            calculateItemDecorationsForChild(child, mDecorInsets);
            int extraH = lp.leftMargin + lp.rightMargin + mDecorInsets.left + mDecorInsets.right;
            int extraV = lp.topMargin + lp.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
            // 滚动方向上不限尺寸,另一方向跟随 RecyclerView
            int childWidthSpec = ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified, paddingH + extraH, lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec, paddingV + extraV, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth() + extraH;
            int childHeight = child.getMeasuredHeight() + extraV;
            if (vertical) {
                // Example, vertical: two items 100 and 150 high and 300 and 280 wide, padding 10
                // per side. This gives height 250 + 20 = 270 and width 300 + 20 = 320 before
                // chooseSize.
                height += childHeight;
                width = Math.max(width, childWidth);
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }
            recycler.recycleView(child);
        }
        // chooseSize keeps an EXACTLY size and caps the wanted size at an AT_MOST limit. Otherwise
        // it uses the larger of the wanted size and the minimum.
        width = chooseSize(widthSpec, width + paddingH, getMinimumWidth());
        height = chooseSize(heightSpec, height + paddingV, getMinimumHeight());
        setMeasuredDimension(width, height);
    }
}
