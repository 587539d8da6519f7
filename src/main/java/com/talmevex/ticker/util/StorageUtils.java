/*
 * Static helpers for storage, media, permissions and dialogs. Sharing images overwrite one fixed
 * file in the app's private stickers folder. Gallery saves go to an app-named folder under public
 * Pictures and are then scanned into the media store. Ids of sets being downloaded persist as a
 * string set under the preference key "Downloading". Only createImageFile is an instance method,
 * reached through a lazily created single instance.
 */
package com.talmevex.ticker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.talmevex.ticker.R;
import com.shared.preferences.helper.PreferenceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class StorageUtils {
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String cameraDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /**
     * Lower-casing before hashing makes paths that differ only in case give the same text.
     */
    public static final String cameraDirHash = hashPath(cameraDir);
    /**
     * Created on the first saveBitmapToGallery call.
     */
    private static StorageUtils instance;

    public static int dpToPx(Context ctx, int dp) {
        Resources r = ctx.getResources();
        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15.
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    public static String readTextFile(Context context, File file) {
        // Stays "" when the stream is null or reading fails.
        String contents = "";
        StringBuilder builder = new StringBuilder();

        try {
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file));
            if (inputStream != null) {
                // try-with-resources closes the reader, and with it the underlying stream.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    String string;
                    while ((string = reader.readLine()) != null) {
                        // readLine drops line breaks and none are added back, so "a\nb" is
                        // returned as "ab".
                        builder.append(string);
                    }
                }
                contents = builder.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contents;
    }

    public static String getPublicAlbumPath(Context ctx, String albumType) {
        // Ends with a slash, in the form <public dir>/<app name>/.
        return Environment.getExternalStoragePublicDirectory(albumType).getAbsolutePath() + "/" + ctx.getString(R.string.app_name) + "/";
    }

    public static String hashPath(String path) {
        // The decimal text of String.hashCode can be negative, and different paths can share a
        // value.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static List<String> getGalleryImagePaths(Context context) {
        List<String> imagePaths = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN};
        String bucket_display_name = "";
        String date_taken = "";

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // With no selection and no sort order, this covers every external image in the provider's
        // default order.
        Cursor cur = context.getContentResolver().query(images, projection, null, null, null);

        if (cur != null) {
            // Throws if the data column is missing; the bucket and date columns are only looked up
            // and logged.
            int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cur.moveToFirst()) {
                int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                do {
                    // Get the field values
                    bucket_display_name = cur.getString(bucketColumn);
                    date_taken = cur.getString(dateColumn);
                    String imagePath = cur.getString(columnIndex);

                    String log = " bucket=" + bucket_display_name + "  date_taken=" + date_taken;
                    Log.i("ListingImages", log);
                    // Inserting at index 0 returns paths in reverse cursor order.
                    imagePaths.add(0, imagePath);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return imagePaths;
    }

    public static boolean requestPermissionIfNeeded(final Activity activity, final String permission, int stringId, final int requestCode) {
        // Returns true when the permission is not yet granted and a request or rationale dialog
        // was started. The outcome then arrives through the activity's permission result with
        // requestCode. Returns false when the permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, shows the stringId message first. Cancel just closes the
            // dialog without requesting.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                AlertDialog.Builder builder = buildAlertDialog(activity, null, activity.getString(stringId));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Request the permission again.
                        ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
            } else {
                // Request the permission.
                ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
            }

            return true;
        }

        return false;
    }

    public static AlertDialog.Builder buildAlertDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title shows the dialog without a title.
        builder.setTitle(title);
        builder.setMessage(msg);
        return builder;
    }

    private static StorageUtils getInstance(Context context) {
        // The context argument is not used; the instance only serves createImageFile.
        if (instance == null) {
            synchronized (StorageUtils.class) {
                if (instance == null) {
                    instance = new StorageUtils();
                }
            }
        }
        return instance;
    }

    public static void markDownloading(Context ctx, int setId) {
        // Both mark and unmark format the id the same way, so their strings match. Repeated marks
        // collapse in the set.
        Set<String> downloading = PreferenceHelper.getStringSet("Downloading", new HashSet<String>());
        downloading.add(String.format(Locale.getDefault(), "%d", setId));
        PreferenceHelper.putStringSet("Downloading", downloading);
    }

    public static void unmarkDownloading(Context ctx, int setId) {
        Set<String> downloading = PreferenceHelper.getStringSet("Downloading", new HashSet<String>());
        // Removing an id that is not present changes nothing but still writes the set back.
        downloading.remove(String.format(Locale.getDefault(), "%d", setId));
        PreferenceHelper.putStringSet("Downloading", downloading);
    }

    public static String saveSharingImage(Context ctx, Bitmap bitmap) {
        try {
            // This is the same folder StickerListFragment scans. sharing.jpg is a file, not a
            // folder, so it never counts as a downloaded set.
            File stickerDir = new File(ctx.getFilesDir() + "/stickers");
            // have the object build the directory structure, if needed.
            if (!stickerDir.exists()) {
                if (!stickerDir.mkdirs()) {
                    Log.e("Directory", "Error create directory!!!!");
                }
            }
            // create a File object for the output file
            File sharingImage = new File(stickerDir, "sharing.jpg");
            if (!sharingImage.exists()) {
                // A failure here is only logged; the FileOutputStream below still creates or
                // truncates the file.
                if (!sharingImage.createNewFile()) {
                    Log.e("Create File", "Error!!!!!");
                }
            }

            FileOutputStream out = new FileOutputStream(sharingImage);
            // Quality 100 with JPEG drops any transparency. Each call overwrites the previous
            // sharing image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Returns the absolute path on success, and null after an IOException.
            return sharingImage.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        try {
            File imageFile = getInstance(context).createImageFile(context, "image_", ".jpg");
            // Null means the album folder could not be made or the file name was already taken.
            if (imageFile == null) {
                return;
            }
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The scan makes the new file visible to gallery apps; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for package availability
     */
    public static boolean isPackageInstalled(Context context, String  packageName) {
        PackageManager pm=context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public File createImageFile(Context context, String prefix, String suffix) throws IOException {
        File albumDir = new File(getPublicAlbumPath(context, Environment.DIRECTORY_PICTURES));

        if (!albumDir.exists()) {
            if (!albumDir.mkdirs()) return null;
        }

        // The name is the current time in milliseconds plus suffix. Two saves in the same
        // millisecond make createNewFile return false, and then null is returned.
        File image = new File(albumDir.getAbsolutePath(), System.currentTimeMillis() + suffix);
        if (image.createNewFile()) {
            return image;
        }
        return null;
    }
}
