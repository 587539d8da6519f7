/*
 * Drives EditorActivity under Robolectric through loading, cropping, stickers, back navigation,
 * sharing and the store. Each test writes a photo into the cache directory and opens the editor on
 * it with open, which idles the main looper so posted layout work is done. Helpers read the shown
 * bitmap and the content root's aspect ratio. Cropping and loading run off the main thread, so the
 * crop steps wait on visible state through TestHost.waitFor. Sticker sets are installed on disk
 * and listed as JSON under the "downloaded" preference before the editor opens.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shared.preferences.helper.PreferenceHelper;
import com.talmevex.ticker.ui.StickerView2;
import com.theartofdev.edmodo.cropper.CropImageView;

import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * Photos are written here, and the editor receives them by absolute path in the "path" extra.
     */
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    static EditorActivity open(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("path", photo.getAbsolutePath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The editor posts its layout sizing, so the looper is idled before any size is read.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static Bitmap mainImage(Activity editor) {
        // The main image view is expected to hold a BitmapDrawable, so this cast fails if the
        // editor shows anything else.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_main)).getDrawable()).getBitmap();
    }

    private static float layoutRatio(Activity editor) {
        View root = editor.findViewById(R.id.rl_content_root);
        // Width over height of the content root, e.g. 300 by 400 gives 0.75.
        return (float) root.getWidth() / root.getHeight();
    }

    private File photo(String name, int width, int height) throws Exception {
        return TestHost.writeImage(new File(cache, name), width, height, Color.BLUE);
    }

    /**
     * Marks the photo as shot turned a quarter, so it shows upright rotated by 90 degrees.
     */
    private static File turned(File photo) throws Exception {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return photo;
    }

    /**
     * Opens the crop frame, picks the ratio, crops and waits until the frame closes.
     */
    private static void crop(Activity editor, int ratioButton) throws InterruptedException {
        View frame = editor.findViewById(R.id.frame_crop_image);
        TestHost.click(editor, R.id.button_crop_image);
        TestHost.click(editor, ratioButton);
        TestHost.click(editor, R.id.button_crop);
        TestHost.waitFor(() -> frame.getVisibility() == View.GONE);
    }

    /**
     * Counts pixels in the half-open box whose red channel is above 200, so the blue test photos
     * count as zero and white or red marks count.
     */
    private static int brightPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 200) count++;
            }
        }
        return count;
    }

    @Test
    public void showsThePhotoUprightAndSizesTheLayoutToItsRatio() throws Exception {
        // A 400 by 300 photo tagged as rotated 90 degrees must show as 300 by 400.
        EditorActivity editor = open(turned(photo("turned.jpg", 400, 300)));
        assertEquals(300, mainImage(editor).getWidth());
        assertEquals(400, mainImage(editor).getHeight());
        // The layout follows the upright ratio, 300 / 400 = 0.75.
        assertEquals(0.75f, layoutRatio(editor), 0.01f);
        // Just over the 2048 limit, the photo is sampled down to fit it.
        assertEquals(1050, mainImage(open(photo("large.jpg", 2100, 100))).getWidth());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void photoRatioIsClampedToTheScreenBounds() throws Exception {
        // The screen is 1080 by 1920, so an 800 by 100 photo, ratio 8, is held to the long-side
        // limit of 16/9.
        assertEquals(16f / 9, layoutRatio(open(photo("wide.jpg", 800, 100))), 0.01f);
        // A 100 by 800 photo, ratio 0.125, is held to the screen's own ratio 9/16 = 0.5625.
        assertEquals(9f / 16, layoutRatio(open(photo("tall.jpg", 100, 800))), 0.01f);
        // A photo exactly the screen's shape, 1080 / 1920, passes unchanged at 9/16.
        assertEquals(9f / 16, layoutRatio(open(photo("screen.jpg", 1080, 1920))), 0.01f);
    }

    @Test
    public void cropsThePhotoUprightToTheChosenRatio() throws Exception {
        // Left half red, right half blue, shot sideways: upright, red is on top.
        Bitmap sideways = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The base is blue, and the clipped canvas then paints only columns 0 to 199 red.
        sideways.eraseColor(Color.BLUE);
        Canvas leftHalf = new Canvas(sideways);
        leftHalf.clipRect(0, 0, 200, 300);
        leftHalf.drawColor(Color.RED);

        // Tagged as rotated 90 degrees, the upright image is 300 by 400 with the red half in rows
        // 0 to 199.
        EditorActivity editor = open(turned(TestHost.writeImage(new File(cache, "crop.jpg"), sideways)));
        View frame = editor.findViewById(R.id.frame_crop_image);
        TestHost.click(editor, R.id.button_crop_image);
        assertEquals(View.VISIBLE, frame.getVisibility());
        CropImageView cropView = editor.findViewById(R.id.crop_image_view);
        // The crop view loads its image asynchronously, so nothing can be checked before it has a
        // drawable.
        TestHost.waitFor(() -> cropView.getDrawable() != null);

        // The crop frame shows the 1:1 rectangle that a crop cuts: its top edge is drawn in white.
        TestHost.click(editor, R.id.button_ratio_1_1);
        // In the upright 300 by 400 image, the centred 300 by 300 square runs from row 50 to row
        // 350.
        RectF square = new RectF(0, 50, 300, 350);
        // The image matrix maps bitmap coordinates into the view, and the padding is added below
        // because the matrix does not include it.
        cropView.getImageMatrix().mapRect(square);
        Bitmap shown = Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888);
        cropView.draw(new Canvas(shown));
        int edge = shown.getPixel((int) square.centerX(), (int) square.top + cropView.getPaddingTop());
        // Only green and blue are checked: white passes, while the red or blue photo under the
        // edge would fail one of them.
        assertTrue(Color.green(edge) > 200 && Color.blue(edge) > 200);

        // A 3:4 frame on a 300 by 400 image covers the whole image, so the result keeps that size.
        crop(editor, R.id.button_ratio_3_4);
        Bitmap cropped = mainImage(editor);
        assertEquals(300, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        // Row 50 lies in the red top half and row 350 in the blue bottom half, which proves the
        // crop was taken from the upright image.
        assertTrue(Color.red(cropped.getPixel(150, 50)) > 200 && Color.blue(cropped.getPixel(150, 50)) < 50);
        assertTrue(Color.blue(cropped.getPixel(150, 350)) > 200 && Color.red(cropped.getPixel(150, 350)) < 50);
        assertEquals(0.75f, layoutRatio(editor), 0.01f);

        // Reopening and cancelling closes the frame without a crop.
        TestHost.click(editor, R.id.button_crop_image);
        TestHost.click(editor, R.id.button_cancel);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void freeRatioKeepsTheWholePhotoAndFullScreenTakesTheScreenRatio() throws Exception {
        EditorActivity editor = open(photo("free.jpg", 320, 240));
        CropImageView cropView = editor.findViewById(R.id.crop_image_view);
        TestHost.waitFor(() -> cropView.getDrawable() != null);
        // The free ratio keeps the whole 320 by 240 photo.
        crop(editor, R.id.button_ratio_free);
        assertEquals(320, mainImage(editor).getWidth());
        assertEquals(240, mainImage(editor).getHeight());

        // On this 1080 by 1920 screen the full ratio is 9/16, so at the height of 240 the width is
        // 240 * 9 / 16 = 135.
        crop(editor, R.id.button_ratio_full);
        assertEquals(135, mainImage(editor).getWidth());
        assertEquals(240, mainImage(editor).getHeight());
        assertEquals(9f / 16, layoutRatio(editor), 0.01f);
    }

    @Test
    public void theCropFrameCutsANewlyPickedPhoto() throws Exception {
        EditorActivity editor = open(photo("first.jpg", 400, 300));
        CropImageView cropView = editor.findViewById(R.id.crop_image_view);
        TestHost.waitFor(() -> cropView.getDrawable() != null);
        File picked = TestHost.writeImage(new File(cache, "picked.jpg"), 200, 100, Color.RED);
        // EasyImage starts a picker for a result, and the next line answers it with the new file's
        // URI.
        EasyImage.openGallery(editor, 0);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The crop view must reload the picked 200 by 100 image, not keep the first 400 by 300
        // one.
        TestHost.waitFor(() -> ((BitmapDrawable) cropView.getDrawable()).getBitmap().getWidth() == 200);

        crop(editor, R.id.button_ratio_free);
        assertEquals(200, mainImage(editor).getWidth());
        // The free crop comes from the red picked photo, so its centre is red.
        assertTrue(Color.red(mainImage(editor).getPixel(100, 50)) > 200);
    }

    @Test
    public void stickerPanelShowsTheDownloadedSetsInTheirSavedOrderAndAddsATappedSticker() throws Exception {
        // installSet returns each set's icon file, and the saved JSON lists Dogs before Cats, the
        // reverse of install order.
        File catIcon = TestHost.installSet("cats", "cat1.png", "cat2.png");
        File dogIcon = TestHost.installSet("dogs", "dog1.png");
        JSONArray downloaded = new JSONArray()
                .put(new JSONObject().put("title", "Dogs").put("icon", dogIcon.getAbsolutePath()))
                .put(new JSONObject().put("title", "Cats").put("icon", catIcon.getAbsolutePath()));
        PreferenceHelper.putString("downloaded", downloaded.toString());

        EditorActivity editor = open(photo("stickers.jpg", 400, 300));
        View panel = editor.findViewById(R.id.layout_stickers);
        ViewGroup icons = editor.findViewById(R.id.layout_icon_category);
        RecyclerView grid = editor.findViewById(R.id.recycler_stickers_view);
        TestHost.click(editor, R.id.button_choose_sticker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // One icon per saved set, in saved order; the first is selected, and the grid shows the
        // single Dogs sticker.
        assertEquals(2, icons.getChildCount());
        assertTrue(icons.getChildAt(0).isSelected());
        assertEquals(1, grid.getAdapter().getItemCount());

        ((ViewGroup) icons.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(icons.getChildAt(1).isSelected());
        // After tapping the second icon the grid shows the two Cats stickers.
        assertEquals(2, grid.getAdapter().getItemCount());

        ViewGroup content = editor.findViewById(R.id.rl_content_root);
        int children = content.getChildCount();
        grid.getChildAt(1).findViewById(R.id.image_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        // The tapped sticker is appended as the last child of the content root, and the panel
        // closes.
        assertEquals(children + 1, content.getChildCount());
        assertTrue(content.getChildAt(children) instanceof StickerView2);
        // The field is read by reflection, and the new sticker starts in edit.
        assertEquals(Boolean.TRUE, TestHost.field(content.getChildAt(children), "inEdit"));

        // The sticker button toggles the panel open and closed.
        TestHost.click(editor, R.id.button_choose_sticker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestHost.click(editor, R.id.button_choose_sticker);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void anIconPastTheLoadedOnesShowsTheNotReadyDialog() throws Exception {
        // mkdirs makes the icon path itself a directory, so no image can be read from it.
        File brokenIcon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers/broken/loaded-sticker-icon.png");
        brokenIcon.mkdirs();
        File catIcon = TestHost.installSet("cats", "cat1.png");
        PreferenceHelper.putString("downloaded", new JSONArray()
                .put(new JSONObject().put("title", "Broken").put("icon", brokenIcon.getAbsolutePath()))
                .put(new JSONObject().put("title", "Cats").put("icon", catIcon.getAbsolutePath())).toString());

        EditorActivity editor = open(photo("broken.jpg", 400, 300));
        ViewGroup icons = editor.findViewById(R.id.layout_icon_category);
        // Two sets are saved but only one icon view is built, and tapping it opens the not-ready
        // dialog.
        assertEquals(1, icons.getChildCount());
        ((ViewGroup) icons.getChildAt(0)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.sticker_not_ready),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void backClosesTheCropFrameThenTheStickerPanelThenTheScreen() throws Exception {
        EditorActivity editor = open(photo("back.jpg", 400, 300));
        TestHost.click(editor, R.id.button_crop_image);
        // Opening the sticker panel hides the crop frame, which is then opened again over the
        // panel.
        TestHost.click(editor, R.id.button_choose_sticker);
        assertEquals(View.GONE, editor.findViewById(R.id.frame_crop_image).getVisibility());
        TestHost.click(editor, R.id.button_crop_image);

        // Each back press closes one layer, crop frame first, then the panel, and only the third
        // press finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.frame_crop_image).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_stickers).getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.layout_stickers).getVisibility());
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSavesTheComposedPictureAndOpensTheShareScreen() throws Exception {
        EditorActivity editor = open(photo("share.jpg", 400, 300));
        View root = editor.findViewById(R.id.rl_content_root);
        TestHost.click(editor, R.id.button_share);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("share-image"));
        // The composed picture is saved to a fixed path under files/stickers and passed in the
        // "share-image" extra.
        assertEquals(new File(editor.getFilesDir(), "stickers/sharing.jpg"), saved);
        Bitmap composed = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved picture has the content root's size, so it is drawn from that view.
        assertEquals(root.getWidth(), composed.getWidth());
        assertEquals(root.getHeight(), composed.getHeight());
        // The centre still shows the blue photo.
        int middle = composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
        // The white watermark is drawn once, at the bottom-right.
        int width = composed.getWidth(), height = composed.getHeight();
        // brightPixels counts only red above 200, so the blue photo counts zero and anything white
        // shows up; the top-right quarter is not checked.
        assertEquals(0, brightPixels(composed, 0, 0, width / 2, height / 2));
        assertEquals(0, brightPixels(composed, 0, height / 2, width / 2, height));
        assertTrue(brightPixels(composed, width / 2, height / 2, width, height) > 0);
    }

    @Test
    public void storeButtonOpensTheStoreForAResult() throws Exception {
        EditorActivity editor = open(photo("store.jpg", 400, 300));
        TestHost.click(editor, R.id.button_sticker_store);
        ShadowActivity.IntentForResult store = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), store.intent.getComponent().getClassName());
        // The store is started for a result with request code 10001.
        assertEquals(10001, store.requestCode);
    }
}
