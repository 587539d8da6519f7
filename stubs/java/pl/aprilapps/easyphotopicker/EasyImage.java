package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Replacement for the photo picker (not served here): starts the gallery or the camera and turns
 * their results into files in the app's cache.
 */
public class EasyImage {
    public enum ImageSource { GALLERY, CAMERA }

    private static final int REQUEST_GALLERY = 7457;
    private static final int REQUEST_CAMERA = 7458;

    /**
     * Held only in a static field, where the library keeps the camera file's location in shared
     * preferences so that it outlives the process.
     */
    private static File cameraFile;
    private static int lastType;

    private static File newCacheFile(Activity activity) throws IOException {
        File folder = new File(activity.getCacheDir(), "EasyImage");
        folder.mkdirs();
        return File.createTempFile("image", ".jpg", folder);
    }

    public static void openGallery(Activity activity, int type) {
        lastType = type;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void openCamera(Activity activity, int type) {
        lastType = type;
        try {
            cameraFile = newCacheFile(activity);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".easyimage", cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers only the picker's own requests, and only when they succeeded.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        // Cancelled results return silently, where the library reports them through the callback's
        // onCanceled.
        if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) || resultCode != Activity.RESULT_OK) {
            return;
        }
        ImageSource source = requestCode == REQUEST_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA;
        try {
            File file = cameraFile;
            if (source == ImageSource.GALLERY) {
                file = newCacheFile(activity);
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            callback.onImagesPicked(Collections.singletonList(file), source, lastType);
        } catch (Exception e) {
            callback.onImagePickerError(e, source, lastType);
        }
    }
}
