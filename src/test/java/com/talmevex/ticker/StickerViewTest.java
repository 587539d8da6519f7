/*
 * Places stickers on an EditorActivity photo and feeds StickerView2 synthetic MotionEvents,
 * reading its private transform matrix and inEdit flag through TestHost.field. The tests cover
 * moving, rotating, scaling, selection, stacking and deletion. Each sticker is added through
 * editor.addSticker and then drawn once, so its handles sit where its matrix now places it. After
 * a change that moves a handle, the sticker must be drawn again before that handle is touched. The
 * editor's stickerViews list is read to confirm that the stacking order follows the view children.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talmevex.ticker.ui.StickerView2;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stickers on the photo. A 120 px sticker starts centred in a square as wide as the 320 px screen:
 * its corners are (100, 100) and (220, 220), with the top handle on the first, the delete handle
 * on (220, 100) and the resize handle on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private EditorActivity editor;
    private ViewGroup content;
    private String stickerPath;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // EditorActivityTest.open starts the editor on this photo. The sticker image is written
        // separately so each test can add as many stickers as it needs.
        editor = EditorActivityTest.open(TestHost.writeImage(new File(cache, "photo.jpg"), 400, 300, Color.BLUE));
        content = editor.findViewById(R.id.rl_content_root);
        stickerPath = TestHost.writeImage(new File(cache, "sticker.png"), 120, 120, Color.RED).getAbsolutePath();
    }

    private StickerView2 addSticker() {
        editor.addSticker(stickerPath);
        // addSticker appends the new view to the content root, so the last child is the one just
        // added.
        return drawn((StickerView2) content.getChildAt(content.getChildCount() - 1));
    }

    /** Drawing places the handles where the sticker now is. */
    private static StickerView2 drawn(StickerView2 sticker) {
        // Drawing onto a throwaway bitmap is enough; nothing reads its pixels.
        sticker.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        return sticker;
    }

    private static boolean touch(View view, int action, float... xy) {
        // Arguments are x, y pairs, one per finger. Pointer ids follow their order, so id 0 stays
        // the first finger across events.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state, device, edge flags, source and flags are zero, and the precisions
        // are 1. The return value is whether the view consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] transform(View sticker) throws Exception {
        float[] values = new float[9];
        ((Matrix) TestHost.field(sticker, "transform")).getValues(values);
        return values;
    }

    private static boolean inEdit(View sticker) throws Exception {
        return (Boolean) TestHost.field(sticker, "inEdit");
    }

    @Test
    public void dragMovesItAndTheResizeHandleRotatesAndScalesIt() throws Exception {
        StickerView2 sticker = addSticker();
        // (260, 160) lies right of the sticker's 220 px edge, so the sticker does not take the
        // touch.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 260, 160));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 160, 160));
        touch(sticker, MotionEvent.ACTION_MOVE, 200, 170);
        touch(sticker, MotionEvent.ACTION_UP, 200, 170);
        // The drag is 40 across and 10 down from (160, 160), so the starting offset of 100, 100
        // becomes 140, 110.
        assertEquals(140, transform(sticker)[Matrix.MTRANS_X], 0.01);
        assertEquals(110, transform(sticker)[Matrix.MTRANS_Y], 0.01);

        // Redrawn so the resize handle sits at (260, 230), its old corner (220, 220) moved by the
        // drag.
        touch(drawn(sticker), MotionEvent.ACTION_DOWN, 260, 230);
        touch(sticker, MotionEvent.ACTION_MOVE, 200, 270);
        touch(sticker, MotionEvent.ACTION_UP, 200, 270);
        float[] values = transform(sticker);
        // The centre is now (200, 170). The handle starts 60, 60 from it and ends 0, 100 from it,
        // so the scale, hypot(MSCALE_X, MSKEW_Y), is 100 / hypot(60, 60), about 1.18. The 45
        // degree turn makes MSKEW_Y about 1.18 × 0.707, which is above 0.5.
        assertEquals(100 / Math.hypot(60, 60), Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertTrue(values[Matrix.MSKEW_Y] > 0.5);
    }

    @Test
    public void twoFingersScaleIt() throws Exception {
        StickerView2 sticker = addSticker();
        touch(sticker, MotionEvent.ACTION_DOWN, 130, 160);
        // The pointer index shifted into the action makes this the second finger, at index 1.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 160, 190, 160);
        touch(sticker, MotionEvent.ACTION_MOVE, 100, 160, 220, 160);
        // Only a MOVE is sent and no UP, so the scale is read while both fingers are still down.
        assertEquals(1.09, transform(sticker)[Matrix.MSCALE_X], 0.001);
    }

    @Test
    public void handlesDeleteAndBringToFrontAndTapsSelect() throws Exception {
        StickerView2 first = addSticker();
        StickerView2 second = addSticker();
        // Read once; the checks below rely on the editor changing this same list rather than
        // replacing it.
        List<?> stacking = (List<?>) TestHost.field(editor, "stickerViews");
        // Adding a sticker selects it and clears the earlier selection.
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));

        // (100, 100) is first's top handle. Touching it brings first to the front in both the view
        // children and stickerViews, and selects it.
        touch(first, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(first, content.getChildAt(content.getChildCount() - 1));
        assertEquals(first, stacking.get(stacking.size() - 1));
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // A touch inside the body selects second and clears first.
        touch(second, MotionEvent.ACTION_DOWN, 160, 160);
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));

        // Touching the photo behind the stickers clears the selection.
        touch(editor.findViewById(R.id.image_main), MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(inEdit(second));

        // (220, 100) is the delete handle. It removes second from the layout and the list, while
        // first stays.
        touch(second, MotionEvent.ACTION_DOWN, 220, 100);
        assertEquals(-1, content.indexOfChild(second));
        assertFalse(stacking.contains(second));
        assertTrue(stacking.contains(first));
    }
}
