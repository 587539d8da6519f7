/*
 * Frame layout that corrects its measured size to a width-to-height ratio taken from XML
 * attributes or from setRatio. onMeasure takes the normal measurement, fits one side of the area
 * inside the padding to the ratio, and then measures the children again at exactly that size.
 */
package com.talmevex.ticker.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talmevex.ticker.R;

public class RatioFrameLayout extends FrameLayout {

    private float ratio = 1.0f;
    private float screenWidth;
    private boolean fillScreenWidth = false;
    private boolean preferWidth = true;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout, 0, 0);
        try {
            // Both parts of the ratio default to 1, so a layout with neither attribute set stays
            // square.
            int xRatio = a.getInteger(3, 1);
            int yRatio = a.getInteger(1, 1);
            fillScreenWidth = a.getBoolean(0, false);
            preferWidth = a.getBoolean(2, true);
            ratio = (float) xRatio / yRatio;
        } finally {
            a.recycle();
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int widthContentPart = width - getPaddingLeft() - getPaddingRight();
        int heightContentPart = height - getPaddingTop() - getPaddingBottom();

        // For ratio 2 and a 300 by 200 content area with no padding, these come to 400 and 150.
        int computedWidthRatio = (int) (heightContentPart * ratio);
        int computedHeightRatio = (int) (widthContentPart / ratio);

        if (fillScreenWidth) {
            //if the width computed from the height exceeds the available width
            if (widthContentPart < computedWidthRatio) {
                width = computedWidthRatio + getPaddingLeft() + getPaddingRight();
            }
            else {
                height = computedHeightRatio + getPaddingTop() + getPaddingBottom();
            }

            // Scales both sides by one factor so the width equals the display width: width 400 and
            // height 200 on a 1080 px screen give a factor of 2.7 and a height of 540, with the
            // +0.5 rounding to the nearest pixel.
            float widthAdjustRatio = screenWidth / width;
            width = (int) screenWidth;
            height = (int) (height * widthAdjustRatio + 0.5);
        }
        else {
            // This branch fits the ratio inside the box: in the example 300 is not above 400, so
            // the height becomes 150, giving 300 by 150.
            if (preferWidth) {
                if (widthContentPart > computedWidthRatio) {
                    width = computedWidthRatio + getPaddingLeft() + getPaddingRight();
                }
                else {
                    height = computedHeightRatio + getPaddingTop() + getPaddingBottom();
                }
            }
            else {
                // This branch grows the box to cover the ratio: 300 is below 400, so the width
                // becomes 400, giving 400 by 200.
                if (widthContentPart < computedWidthRatio) {
                    width = computedWidthRatio + getPaddingLeft() + getPaddingRight();
                }
                else {
                    height = computedHeightRatio + getPaddingTop() + getPaddingBottom();
                }
            }
        }

        setMeasuredDimension(width, height);
        // The EXACTLY specs make the children measure against the corrected size rather than the
        // first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Triggers a new measure pass so the new ratio takes effect.
        requestLayout();
    }
}
