/*
 * Measures RatioFrameLayout and its PhotoEditorLayout subclass with exact square specs and checks
 * the sizes they pick. The sizes come from the widthRatio, heightRatio, preferWidth and
 * fillScreenWidth attributes that attributes() builds.
 */
package com.talmevex.ticker.layout;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.talmevex.ticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {
    private static RatioFrameLayout measured(RatioFrameLayout layout, int width, int height) {
        // Both specs are EXACTLY, yet the layout can measure larger than given, as the tall case
        // shows.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return layout;
    }

    private static AttributeSet attributes(String width, String height, String preferWidth, String fillScreenWidth) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, width).addAttribute(R.attr.heightRatio, height)
                .addAttribute(R.attr.preferWidth, preferWidth).addAttribute(R.attr.fillScreenWidth, fillScreenWidth).build();
    }

    @Test
    public void takesItsRatioFromXmlAndFromSetRatio() {
        // 16:9 with preferWidth keeps the 1600 width and makes the height 1600 × 9 / 16 = 900.
        PhotoEditorLayout layout = new PhotoEditorLayout(RuntimeEnvironment.getApplication(), attributes("16", "9", "true", "false"));
        measured(layout, 1600, 1600);
        assertEquals(1600, layout.getMeasuredWidth());
        assertEquals(900, layout.getMeasuredHeight());

        // The ratio is width over height: against a 1600 square, 0.5 gives 800 wide by 1600 high.
        layout.setRatio(0.5f);
        measured(layout, 1600, 1600);
        assertEquals(800, layout.getMeasuredWidth());
        assertEquals(1600, layout.getMeasuredHeight());
    }

    @Test
    public void preferringHeightGrowsASideAndFillingTheScreenScalesToItsWidth() {
        // 1:2 without preferWidth keeps the 1600 width and doubles it to a 3200 height, beyond the
        // 1600 spec.
        RatioFrameLayout tall = measured(new RatioFrameLayout(RuntimeEnvironment.getApplication(), attributes("1", "2", "false", "false")), 1600, 1600);
        assertEquals(1600, tall.getMeasuredWidth());
        assertEquals(3200, tall.getMeasuredHeight());

        // Read from the display so the expectation follows whatever screen Robolectric configures.
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // 2:1 with fillScreenWidth ignores the 500 spec: the width is the screen width and the
        // height is half of it.
        RatioFrameLayout filling = measured(new RatioFrameLayout(RuntimeEnvironment.getApplication(), attributes("2", "1", "true", "true")), 500, 500);
        assertEquals(screen, filling.getMeasuredWidth());
        assertEquals(screen / 2, filling.getMeasuredHeight());
    }
}
