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
        return z() - D() - B();
    }

    private int availableHeight() {
        return A() - E() - C();
    }

    /**
     * Sizes every item equally along the orientation. For example, with G() = 7 and b() = 3, ceil
     * gives 3, so 900 px of available width yields 300 px per item. Orientations other than 0 and
     * 1 leave the params unchanged.
     */
    private RecyclerView.j sizeToSpan(RecyclerView.j halfItem) {
        // 0 is the horizontal orientation, 1 the vertical one
        if (h() == 0) {
            // The cast to double keeps the division fractional so ceil can round it up; integer
            // division would truncate 7/3 to 2.
            halfItem.width = (int) Math.round(availableWidth() / Math.ceil((double) G() / b()));
        } else if (h() == 1) {
            halfItem.height = (int) Math.round(availableHeight() / Math.ceil((double) G() / b()));
        }
        return halfItem;
    }

    /**
     * Each params-creating override passes through sizeToSpan, so children get the spanning size
     * however their params were made.
     */
    @Override
    public RecyclerView.j a() {
        return sizeToSpan(super.a());
    }

    @Override
    public RecyclerView.j a(Context c, AttributeSet attrs) {
        return sizeToSpan(super.a(c, attrs));
    }

    @Override
    public RecyclerView.j a(ViewGroup.LayoutParams lp) {
        return sizeToSpan(super.a(lp));
    }

    @Override
    public boolean a(RecyclerView.j lp) {
        return super.a(lp);
    }

    /**
     * Both return false, which keeps the grid fixed as the class description states.
     */
    @Override
    public boolean f() {
        return false;
    }

    @Override
    public boolean g() {
        return false;
    }
}
