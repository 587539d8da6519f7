/*
 * A RatioFrameLayout subclass that adds no behaviour of its own; each constructor passes its
 * arguments straight to the matching parent constructor, so all sizing comes from
 * RatioFrameLayout.
 */
package com.talmevex.ticker.layout;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoEditorLayout extends RatioFrameLayout {

    public PhotoEditorLayout(Context context) {
        super(context);
    }

    public PhotoEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PhotoEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
