/*
 * Drives StartActivity against a fake media store whose images, gallery permission and result
 * intents the tests control. Gallery stands in for the media provider, and ShareActivityTest also
 * uses it to make inserts fail. Most tests grant READ_EXTERNAL_STORAGE before building the
 * activity. The album and camera paths hand their result back through receiveResult and expect the
 * editor to start on the right file.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /** The media store's images, in the order a query returns them. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can fill the rows before registering the provider; every query returns
         * this same cursor, whatever the projection, selection or order.
         */
        static final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN});

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return images; }
        public String getType(Uri uri) { return null; }
        /**
         * Insert always returns null, so any insert through this provider yields no URI.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private StartActivity startWithGalleryAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void showsTheTenLatestGalleryImagesAndOpensTheTappedOne() throws Exception {
        // Twelve rows are added, photo0 to photo11, with DATE_TAKEN 1000 to 1011, all in the
        // Camera bucket.
        for (int i = 0; i < 12; i++) {
            File photo = TestHost.writeImage(new File(cache, "photo" + i + ".jpg"), 40, 30, Color.BLUE);
            Gallery.images.addRow(new Object[]{i, photo.getAbsolutePath(), "Camera", 1000 + i});
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        StartActivity start = startWithGalleryAccess();
        LinearLayout strip = start.findViewById(R.id.linear_latest_images);
        // Only ten of the twelve images are shown.
        assertEquals(10, strip.getChildCount());

        strip.getChildAt(0).findViewById(R.id.image).performClick();
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The first tile opens photo11, the row with the latest DATE_TAKEN and the last in the
        // cursor.
        assertEquals(new File(cache, "photo11.jpg").getAbsolutePath(), editor.getStringExtra("path"));
    }

    @Test
    public void deniedGalleryPermissionShowsAToast() {
        // Without the permission granted, the activity asks for it with request code 9002.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(9002, shadowOf(start).getLastRequestedPermission().requestCode);

        // Answering that request with a denial shows the permission toast.
        start.onRequestPermissionsResult(9002, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(start.getString(R.string.request_read_external_storage_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumAndCameraOpenThePickedImageInTheEditor() throws Exception {
        StartActivity start = startWithGalleryAccess();

        // The album button starts ACTION_PICK for a result.
        TestHost.click(start, R.id.button_album);
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = TestHost.writeImage(new File(cache, "picked.jpg"), 40, 30, Color.RED);
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The editor receives a path whose file has the picked file's length.
        File copy = new File(shadowOf(start).getNextStartedActivity().getStringExtra("path"));
        assertEquals(picked.length(), copy.length());

        TestHost.click(start, R.id.button_camera);
        ShadowActivity.IntentForResult shot = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera intent carries the URI the photo is to be written to, and the result brings
        // no data.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(start).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor opens the file whose name is that URI's last path segment.
        assertEquals(output.getLastPathSegment(), new File(editor.getStringExtra("path")).getName());
    }

    @Test
    public void storeButtonOpensTheStore() {
        StartActivity start = startWithGalleryAccess();
        TestHost.click(start, R.id.button_store);
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    }
}
