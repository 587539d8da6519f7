/*
 * Checks that SpanningGridLayoutManager splits a fixed-size RecyclerView among seven sticker items
 * and does not scroll. A helper writes seven 10 by 10 red PNGs to the cache directory, lists them
 * in a StickerSet and binds them through StickerAdapter. It then measures and lays out the view at
 * an exact size, and the test reads child sizes and scroll flags for a three-span vertical grid
 * and a two-span horizontal one.
 */
package com.talmevex.ticker.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevex.ticker.TestHost;
import com.talmevex.ticker.adapter.StickerAdapter;
import com.talmevex.ticker.model.StickerSet;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanningGridLayoutManagerTest {
    /**
     * Both measure specs are EXACTLY, which fixes the view at width by height. The layout call
     * after measure is what creates and sizes the children that the test inspects.
     */
    private static RecyclerView grid(SpanningGridLayoutManager manager, int width, int height) throws Exception {
        StickerSet set = new StickerSet();
        set.setDirectory(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        for (int i = 0; i < 7; i++) {
            TestHost.writeImage(new File(set.getDirectory(), i + ".png"), 10, 10, Color.RED);
            set.addSticker(i + ".png");
        }
        StickerAdapter adapter = new StickerAdapter();
        adapter.setStickers(set);
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, width, height);
        return recycler;
    }

    @Test
    public void itemsShareTheSpaceAndTheGridDoesNotScroll() throws Exception {
        SpanningGridLayoutManager vertical = new SpanningGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        RecyclerView rows = grid(vertical, 300, 900);
        assertEquals(7, rows.getChildCount());
        // Seven items over three spans make three rows (3, 3, 1), and 900 / 3 = 300, so even the
        // lone item on the last row is expected to be 300 high.
        assertEquals(300, rows.getChildAt(6).getHeight());
        assertFalse(vertical.canScrollVertically());

        SpanningGridLayoutManager horizontal = new SpanningGridLayoutManager(RuntimeEnvironment.getApplication(), 2, RecyclerView.HORIZONTAL, false);
        RecyclerView columns = grid(horizontal, 800, 400);
        // Two spans across seven items make four columns (2, 2, 2, 1), and 800 / 4 = 200 wide
        // each.
        assertEquals(200, columns.getChildAt(0).getWidth());
        assertFalse(horizontal.canScrollHorizontally());
    }
}
