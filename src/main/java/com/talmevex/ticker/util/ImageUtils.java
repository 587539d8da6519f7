/*
 * Decodes image files into bitmaps of bounded size and turns them upright according to their EXIF
 * orientation tag. decodeSampled first reads only the image bounds and derives a sample size from
 * them. It then decodes a mutable RGB_565 bitmap and hands it to rotateIfRequired. That method
 * rotates or mirrors the bitmap through a Matrix into a new bitmap, or returns it unchanged.
 */
package com.talmevex.ticker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    /**
     * Picks the larger of the two ratios, rounded up, so the result fits both limits. For a
     * 3000x2000 image and 2048x2048, width gives ceil(1.46) = 2 and height gives ceil(0.98) = 1,
     * so 2 is used.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int widthSample = (int) Math.ceil((float) width / reqWidth);
        int heightSample = (int) Math.ceil((float) height / reqHeight);
        // An image already within both limits gives ratios of 1 or less, so it is decoded at full
        // size.
        return widthSample > heightSample ? widthSample : heightSample;
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // The filter flag smooths the transformed pixels. For 90 and 270 degrees the new bitmap
        // has width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateIfRequired(Bitmap bitmap, String filePath) throws IOException {
        ExifInterface exif = new ExifInterface(filePath);
        // A file without the tag counts as normal and is returned unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
            // Normal, transpose, transverse and unknown values all fall here, and the bitmap is
            // returned as is.
            default:
                return bitmap;
        }
    }

    private static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 on an axis mirrors the image across that axis.
        matrix.preScale(horizontal ? -1.0f : 1.0f, vertical ? -1.0f : 1.0f);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeFile(File imgFile) throws IOException {
        // Caps both sides at 2048 pixels, so a 3000x2000 photo is sampled by 2.
        return decodeSampled(imgFile, 2048, 2048);
    }

    public static Bitmap decodeSampled(File imgFile, int maxWidth, int maxHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // read size first
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // read image
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        // RGB_565 drops alpha and uses 2 bytes per pixel instead of 4.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        // The file is opened a second time to read EXIF, and an IOException from that propagates
        // to the caller.
        return rotateIfRequired(bitmap, imgFile.getAbsolutePath());
    }
}
