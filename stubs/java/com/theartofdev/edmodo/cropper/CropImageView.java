package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the image cropper (not served here): shows an image (a file upright by its EXIF
 * orientation) with the crop rectangle over it, and crops it to that rectangle: the largest
 * centred rectangle of the set aspect ratio, or the whole image when the ratio is not fixed.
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
    private Guidelines guidelines;
    private final Paint framePaint = new Paint();
    private volatile Bitmap bitmap;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * Ignores the shape, unlike the cropper library, where it chooses between a rectangular and an
     * oval crop window.
     */
    public void setCropShape(CropShape cropShape) {
    }

    /**
     * Ignores the argument and always fits the image centred, whereas the library applies the
     * scale type it is given.
     */
    public void setScaleType(ScaleType scaleType) {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Does nothing here; in the library it turns on zooming in when the crop window gets small.
     */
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
                    if ("file".equals(uri.getScheme())) {
                        decoded = upright(decoded, uri.getPath());
                    }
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

    private static Bitmap upright(Bitmap decoded, String path) throws IOException {
        Matrix matrix = new Matrix();
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.postScale(1, -1); break;
            default: return decoded;
        }
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    /**
     * Draws the rectangle that a crop will cut over the image, in thirds when guidelines are on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = bitmap;
        if (shown == null) {
            return;
        }
        RectF frame = new RectF(cropRect(shown));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
        for (int i = 1; guidelines == Guidelines.ON && i < 3; i++) {
            float x = frame.left + frame.width() * i / 3;
            float y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
            canvas.drawLine(frame.left, y, frame.right, y, framePaint);
        }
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

    /**
     * The rectangle depends only on the image size and the ratio, whereas the library lets the
     * user move and resize the crop window by touch.
     */
    private Rect cropRect(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (fixedAspectRatio) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private Bitmap crop(Bitmap source) {
        Rect rect = cropRect(source);
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }
}
