package com.talmevex.ticker.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A {@link GridLayoutManager} that sizes its child views so that all children fill the
 * available space, with scrolling disabled.
 */
public class SpanningGridLayoutManager extends GridLayoutManager {

    /**
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public SpanningGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context     Current context, will be used to access resources.
     * @param spanCount   The number of columns or rows in the grid
     * @param orientation Layout orientation.
     * @param reverseLayout When set to true, layouts from the end to the start.
     */
    public SpanningGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Constructor used when layout manager is set in XML.
     */
    public SpanningGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int availableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int availableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * Sizes every item equally along the orientation. For example, with getItemCount() = 7 and getSpanCount() = 3, ceil
     * gives 3, so 900 px of available width yields 300 px per item. Orientations other than
     * HORIZONTAL and VERTICAL leave the params unchanged.
     */
    private RecyclerView.LayoutParams sizeToSpan(RecyclerView.LayoutParams layoutParams) {
        if (getOrientation() == HORIZONTAL) {
            // The cast to double keeps the division fractional so ceil can round it up; integer
            // division would truncate 7/3 to 2.
            layoutParams.width = (int) Math.round(availableWidth() / Math.ceil((double) getItemCount() / getSpanCount()));
        } else if (getOrientation() == VERTICAL) {
            layoutParams.height = (int) Math.round(availableHeight() / Math.ceil((double) getItemCount() / getSpanCount()));
        }
        return layoutParams;
    }

    /**
     * Each params-creating override passes through sizeToSpan, so children get the spanning size
     * however their params were made.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return sizeToSpan(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return sizeToSpan(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return sizeToSpan(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp);
    }

    /**
     * Both return false, which keeps the grid fixed as the class description states.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
