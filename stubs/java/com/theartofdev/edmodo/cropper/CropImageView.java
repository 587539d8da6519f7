package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Replacement for the image cropper (not served here): shows an image and crops it to the largest
 * centred rectangle of the set aspect ratio, or to the whole image when the ratio is not fixed.
 */
public class CropImageView extends ImageView {
    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }

    public enum ScaleType { FIT_CENTER }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private volatile Bitmap bitmap;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setGuidelines(Guidelines guidelines) {
    }

    public void setCropShape(CropShape cropShape) {
    }

    public void setScaleType(ScaleType scaleType) {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Decodes the image off the main thread, then shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = decoded;
                mainHandler.post(new Runnable() {
                    public void run() {
                        bitmap = result;
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Crops off the main thread and hands the result to the listener on the main thread.
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        new Thread(new Runnable() {
            public void run() {
                final CropResult result = new CropResult(source == null ? null : crop(source));
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap crop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (fixedAspectRatio) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
