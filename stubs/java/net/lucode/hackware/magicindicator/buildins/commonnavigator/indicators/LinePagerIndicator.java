package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Part of the replacement for the tab bar library (not served here): a line under the selected
 * tab, as wide as the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Stored only; the line always spans the whole title, as the library's match-edge mode does.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Uses only the first colour, where the library blends the colours while paging.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle != null) {
            int lineHeight = UIUtil.dip2px(getContext(), 3);
            canvas.drawRect(selectedTitle.getLeft(), getHeight() - lineHeight, selectedTitle.getRight(), getHeight(), paint);
        }
    }
}
