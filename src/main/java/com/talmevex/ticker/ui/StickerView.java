/*
 * Shows one sticker bitmap with centred, wrapped text, placed on screen by a single Matrix that
 * every gesture post-multiplies. setBitmap or setImageResource must run before drawing or touch
 * handling, because it creates the working bitmap, the icons and the scale limits. onDraw repaints
 * the text on a fresh copy of the source, draws it through the matrix and recomputes the handle
 * rectangles that onTouchEvent hit-tests on the next touch. Touches on handles delete,
 * rotate-resize, flip or raise the sticker, one finger drags it, two fingers pinch it, and results
 * go out through OperationListener.
 */
package com.talmevex.ticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.talmevex.ticker.R;
import com.talmevex.ticker.util.StorageUtils;

public class StickerView extends AppCompatImageView {

    /**
     * Holds the bitmap width recorded in setBitmap. The pinch gesture divides its measured width
     * by this value to estimate the current scale.
     */
    private float baseWidth;
    /**
     * Half the working bitmap's diagonal in bitmap pixels. For example, a 300x400 bitmap gives
     * 250. The rotate-resize gesture compares the finger's distance from center against it.
     */
    private double halfDiagonal;
    /**
     * The lowest and highest scale allowed by the gestures. Both are set in loadIcons from the
     * bitmap width and viewSize.
     */
    private float minScale;
    private float maxScale;

    /**
     * A mutable copy of sourceBitmap that onDraw replaces on every frame before painting the text
     * onto it, so sourceBitmap itself is never drawn on.
     */
    private Bitmap bitmap;
    private Canvas bufferCanvas;
    private Bitmap sourceBitmap;
    private Bitmap iconDelete;
    private Bitmap iconFlip;
    private Bitmap iconTop;
    private Bitmap iconResize;

    private int deleteWidth;
    private int deleteHeight;
    private Rect deleteBounds;
    private int flipWidth;
    private int flipHeight;
    private Rect flipBounds;
    private int resizeWidth;
    private int resizeHeight;
    private Rect resizeBounds;
    private int topWidth;
    private int topHeight;
    private Rect topBounds;

    /**
     * Maps bitmap coordinates to view coordinates. Drag, rotate, scale and flip all
     * post-concatenate onto it, and every corner and handle position is derived from it.
     */
    private Matrix transform;

    /**
     * Holds the state of the rotate-resize gesture that starts on the resize handle: the last
     * angle, the last finger distance from center, and the pivot.
     */
    private boolean rotating;
    private float startAngle;
    private float radius;
    /**
     * The pivot for rotation and scaling. updateCenter sets it as the midpoint between the mapped
     * top-left corner and the first finger, so it is not always the sticker's true centre.
     */
    private PointF center;

    private String text;
    private float textSize;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private float lineHeight;

    private boolean pressed;
    private boolean moved;
    private float lastX;
    private float lastY;
    private boolean translating;

    private boolean inEdit;

    /**
     * A pinch is active only when the second finger landed more than 20 px away. initialSpread
     * keeps the finger distance measured at that moment.
     */
    private boolean scaling;
    private float initialSpread;
    /**
     * Holds the time in milliseconds of the last tap that opened a new double-tap window.
     */
    private long lastTapTime;
    private Paint linePaint;
    /**
     * The screen width in pixels, taken in the constructor. It is used to centre the sticker and
     * to derive the scale limits.
     */
    private int viewSize;
    private DisplayMetrics displayMetrics;

    private boolean touched;
    private boolean released;

    /**
     * Uses Math.hypot for the diagonal length. For example, 300x400 gives 500, so halfDiagonal is
     * 250.
     */
    private void computeHalfDiagonal() {
        halfDiagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
    }


    private void computeCenter(PointF out) {
        // The nine values are row-major: x' = v0*x + v1*y + v2 and y' = v3*x + v4*y + v5, and the
        // perspective row is ignored. Mapping the top-left corner (0,0) and the bottom-right
        // corner (w,h) and taking their midpoint gives the centre under any rotation, scale or
        // flip.
        float[] matrixValues = new float[9];
        transform.getValues(matrixValues);
        float x0 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y0 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float x1 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * bitmap.getHeight()
                + matrixValues[2];
        float y1 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * bitmap.getHeight()
                + matrixValues[5];
        out.set((x0 + x1) / 2, (y0 + y1) / 2);
    }


    private boolean isOnBitmap(MotionEvent event) {
        float[] matrixValues = new float[9];
        transform.getValues(matrixValues);
        float x0 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y0 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float x1 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * 0 + matrixValues[2];
        float y1 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * 0 + matrixValues[5];
        float x2 = matrixValues[0] * 0 + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float y2 = matrixValues[3] * 0 + matrixValues[4] * bitmap.getHeight() + matrixValues[5];
        float x3 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * bitmap.getHeight()
                + matrixValues[2];
        float y3 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * bitmap.getHeight()
                + matrixValues[5];

        // The corners are passed in perimeter order (top-left, top-right, bottom-right,
        // bottom-left), so neighbouring array entries are real edges. Only the first pointer is
        // tested.
        return isPointInQuad(new float[]{x0, x1, x3, x2}, new float[]{y0, y1, y3, y2}, event.getX(0),
                event.getY(0));
    }

    private boolean isInsideRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        // Edges are inclusive and only the first pointer is checked. An empty Rect matches only
        // the single point at its own coordinates.
        return event.getX(0) >= left && event.getX(0) <= right
                && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Checks if a point is inside a quad by comparing the sum of the four triangle areas
     * (Heron's formula) with the quad's area.
     */
    private boolean isPointInQuad(float[] xPoints, float[] yPoints, float x, float y) {
        // a to d are the quad's four edge lengths in perimeter order, and e to h are the distances
        // from the point to each corner.
        double a = Math.hypot(xPoints[0] - xPoints[1], yPoints[0] - yPoints[1]);
        double b = Math.hypot(xPoints[1] - xPoints[2], yPoints[1] - yPoints[2]);
        double c = Math.hypot(xPoints[3] - xPoints[2], yPoints[3] - yPoints[2]);
        double d = Math.hypot(xPoints[0] - xPoints[3], yPoints[0] - yPoints[3]);

        double e = Math.hypot(x - xPoints[0], y - yPoints[0]);
        double f = Math.hypot(x - xPoints[1], y - yPoints[1]);
        double g = Math.hypot(x - xPoints[2], y - yPoints[2]);
        double h = Math.hypot(x - xPoints[3], y - yPoints[3]);

        // Each point joins one edge to form a triangle, and these are the semi-perimeters of those
        // four triangles.
        double s1 = (a + e + f) / 2;
        double s2 = (b + f + g) / 2;
        double s3 = (c + g + h) / 2;
        double s4 = (d + h + e) / 2;

        // Heron's formula is area = sqrt(s(s-a)(s-b)(s-c)). The first term lists the same factors
        // in another order. For a point outside, the four triangles overlap, so their sum exceeds
        // the quad's area.
        double trianglesArea = Math.sqrt((s1 - f) * ((s1 - a) * s1 * (s1 - e)))
                + Math.sqrt((s2 - b) * s2 * (s2 - f) * (s2 - g))
                + Math.sqrt((s3 - c) * s3 * (s3 - g) * (s3 - h))
                + Math.sqrt((s4 - d) * s4 * (s4 - h) * (s4 - e));
        // Multiplying two adjacent sides gives the area when the corners form a rectangle, as they
        // do under rotation, uniform scale and flip.
        double quadArea = a * b;

        // The tolerance is half a square pixel, which absorbs floating-point error for points
        // inside or on an edge.
        return Math.abs(quadArea - trianglesArea) < .5;
    }

    /**
     * Breaks text greedily, one character at a time, using the paint's measured width. Text that
     * fits whole is returned as a single line.
     */
    private String[] splitLines(String text, Paint paint, float width) {
        int length = text.length();
        float textWidth = paint.measureText(text);
        if (textWidth <= width) {
            return new String[]{text};
        }

        int start = 0, end = 1, i = 0;
        // The array size is estimated from the total width. For example, a text 250 px wide with a
        // width of 100 gets 3 slots.
        int lineCount = (int) Math.ceil(textWidth / width);
        String[] lines = new String[lineCount];
        while (start < length) {
            // The segment is cut once it exceeds width, so each full line ends with the character
            // that pushed it past the limit.
            if (paint.measureText(text, start, end) > width) {
                lines[i++] = (String) text.subSequence(start, end);
                start = end;
            }
            // The rest is stored as the final line. If the break fell on the last character, this
            // is "".
            if (end == length) {
                lines[i] = (String) text.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lines;
    }

    private void loadIcons() {
        // viewSize / 8 is integer division. For example, with viewSize 1080, iconSize is 135. A
        // 540-px-wide bitmap then gets minScale 0.25 and maxScale 2, while a bitmap narrower than
        // 135 px gets minScale 1.
        float iconSize = viewSize / 8;
        float baseIconWidth = bitmap.getWidth();
        if (baseIconWidth < iconSize) {
            minScale = 1f;
        } else {
            minScale = iconSize * 1f / bitmap.getWidth();
        }
        if (bitmap.getWidth() <= viewSize) {
            maxScale = 1f * viewSize / bitmap.getWidth();
        } else {
            maxScale = 1f;
        }
        iconTop = BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_enable);
        iconDelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        iconFlip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_flip);
        iconResize = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        // The icons are drawn into rectangles at 70% of their decoded size, truncated to whole
        // pixels.
        deleteWidth = (int) (iconDelete.getWidth() * 0.7f);
        deleteHeight = (int) (iconDelete.getHeight() * 0.7f);
        resizeWidth = (int) (iconResize.getWidth() * 0.7f);
        resizeHeight = (int) (iconResize.getHeight() * 0.7f);
        flipWidth = (int) (iconFlip.getWidth() * 0.7f);
        flipHeight = (int) (iconFlip.getHeight() * 0.7f);
        topWidth = (int) (iconTop.getWidth() * 0.7f);
        topHeight = (int) (iconTop.getHeight() * 0.7f);
    }

    private boolean isNearResizeHandle(MotionEvent event) {
        // The hit area grows by 20 px on each side. For example, a 40x40 handle becomes an 80x80
        // target, which makes the small corner handle easier to grab.
        int expand = 20;
        int left = resizeBounds.left - expand;
        int right = resizeBounds.right + expand;
        int top = resizeBounds.top - expand;
        int bottom = resizeBounds.bottom + expand;
        return event.getX(0) >= left && event.getX(0) <= right
                && event.getY(0) >= top && event.getY(0) <= bottom;
    }


    /**
     * Sets center to the midpoint of the mapped top-left corner and the first pointer. When the
     * touch starts on the bottom-right resize handle, this is close to the sticker's centre.
     */
    private void updateCenter(MotionEvent event) {
        float[] matrixValues = new float[9];
        transform.getValues(matrixValues);
        float x0 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y0 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x = x0 + x1;
        float y = y0 + y1;
        center.set(x / 2, y / 2);
    }


    /**
     * Returns the angle in degrees, from -180 to 180, of the line from the mapped top-left corner
     * to the first pointer. Screen y grows downward, so clockwise is positive.
     */
    private float angleTo(MotionEvent event) {
        float[] matrixValues = new float[9];
        transform.getValues(matrixValues);
        float x0 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y0 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    private float distanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    /**
     * Returns 0 unless exactly two pointers are down. Callers treat anything under 20 px as no
     * usable spread.
     */
    private float pointerSpread(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        } else {
            return 0f;
        }
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setBitmap has supplied a bitmap.
        if (bitmap == null) return;
        float[] matrixValues = new float[9];
        transform.getValues(matrixValues);
        // These are the bitmap's corners in view coordinates: 0 is top-left, 1 is top-right, 2 is
        // bottom-left and 3 is bottom-right. They are mapped with the current matrix before this
        // frame's drawing.
        float x0 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y0 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float x1 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * 0 + matrixValues[2];
        float y1 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * 0 + matrixValues[5];
        float x2 = matrixValues[0] * 0 + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float y2 = matrixValues[3] * 0 + matrixValues[4] * bitmap.getHeight() + matrixValues[5];
        float x3 =
                matrixValues[0] * bitmap.getWidth() + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float y3 =
                matrixValues[3] * bitmap.getWidth() + matrixValues[4] * bitmap.getHeight() + matrixValues[5];

        canvas.save();
        // Copying from the untouched source on every frame keeps text from earlier frames from
        // piling up. The copy is mutable so bufferCanvas can draw on it.
        bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bufferCanvas.setBitmap(bitmap);
        bufferCanvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The wrap width is the bitmap width minus three 15dp pads. For example, a 300-px bitmap
        // at density 2 wraps at 300 - 90 = 210 px.
        float textPad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, displayMetrics);

        float scaleX = matrixValues[0];
        float skewY = matrixValues[3];
        // sqrt(v0² + v3²) is the length of the mapped x axis, which is the horizontal scale
        // whatever the rotation. It is multiplied by 12 and clamped to 14..25 sp. For example, a
        // scale of 2 gives 24, and a scale of 1 gives 12, which rises to 14.
        float dstTextSize = (float) Math.sqrt(scaleX * scaleX + skewY * skewY) * 0.75f * 16;
        if (dstTextSize > 25f) {
            textSize = 25;
        } else if (dstTextSize < 14) {
            textSize = 14f;
        } else {
            textSize = dstTextSize;
        }

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                displayMetrics));
        String[] lines = splitLines(text, textPaint, bitmap.getWidth() - textPad * 3);
        int lineCount = lines.length;
        // lineHeight and fontMetrics come from the constructor's 16sp paint and are not recomputed
        // here. For example, with lineHeight 40, leading 0, 2 lines and a bitmap 200 px high,
        // textHeight is 120, so the baselines are 80 and 120.
        float textHeight = lineCount * (lineHeight + fontMetrics.leading) + lineHeight;
        float start = (bitmap.getHeight() - textHeight) / 2 + lineHeight;
        for (String line : lines) {
            // Skips null slots left when splitLines fills fewer lines than it estimated, and the
            // "" it stores when a break lands on the last character.
            if (TextUtils.isEmpty(line)) continue;
            // The x position is the bitmap's horizontal centre because the paint is
            // centre-aligned.
            bufferCanvas.drawText(line, bitmap.getWidth() / 2, start, textPaint);
            start += lineHeight + fontMetrics.leading;
        }

        // The text is drawn into the bitmap before the matrix is applied, so it rotates, scales
        // and flips with the sticker.
        canvas.drawBitmap(bitmap, transform, null);

        // The delete handle is centred on the top-right corner, resize on bottom-right and top on
        // top-left. These rectangles are updated even outside edit mode, so onTouchEvent hit-tests
        // them whether or not the icons are shown.
        deleteBounds.left = (int) (x1 - deleteWidth / 2);
        deleteBounds.right = (int) (x1 + deleteWidth / 2);
        deleteBounds.top = (int) (y1 - deleteHeight / 2);
        deleteBounds.bottom = (int) (y1 + deleteHeight / 2);
        resizeBounds.left = (int) (x3 - resizeWidth / 2);
        resizeBounds.right = (int) (x3 + resizeWidth / 2);
        resizeBounds.top = (int) (y3 - resizeHeight / 2);
        resizeBounds.bottom = (int) (y3 + resizeHeight / 2);
        topBounds.left = (int) (x0 - topWidth / 2);
        topBounds.right = (int) (x0 + topWidth / 2);
        topBounds.top = (int) (y0 - topHeight / 2);
        topBounds.bottom = (int) (y0 + topHeight / 2);
        // The edit frame is a border drawn through the four mapped corners, plus the delete,
        // resize and top icons.
        if (inEdit) {
            canvas.drawLine(x0, y0, x1, y1, linePaint);
            canvas.drawLine(x1, y1, x3, y3, linePaint);
            canvas.drawLine(x2, y2, x3, y3, linePaint);
            canvas.drawLine(x2, y2, x0, y0, linePaint);

            canvas.drawBitmap(iconDelete, null, deleteBounds, null);
            canvas.drawBitmap(iconResize, null, resizeBounds, null);
            canvas.drawBitmap(iconTop, null, topBounds, null);

        }

        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Becomes false only when ACTION_DOWN misses every handle and the bitmap. Returning false
        // there means this view gets no further events from that gesture.
        boolean handled = true;
        touched = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // The order of these checks decides which action wins where the rectangles
                // overlap, with delete first.
                if (isInsideRect(event, deleteBounds)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                } else if (isNearResizeHandle(event)) {
                    // Starts the rotate-resize gesture by recording the start angle, the pivot and
                    // the finger's distance from that pivot.
                    rotating = true;
                    startAngle = angleTo(event);
                    updateCenter(event);
                    radius = distanceFromCenter(event);
                } else if (isInsideRect(event, flipBounds)) {
                    PointF center = new PointF();
                    computeCenter(center);
                    // Mirrors the sticker horizontally about its mapped centre.
                    transform.postScale(-1, 1, center.x, center.y);
                    pressed = false;
                    invalidate();
                } else if (isInsideRect(event, topBounds)) {
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                    }
                } else if (isOnBitmap(event)) {
                    translating = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    pressed = true;
                    moved = false;
                    scaling = false;
                    released = false;
                    touched = true;
                    // A tap more than 200 ms after lastTapTime only opens a new window. A quicker
                    // tap leaves lastTapTime unchanged, so taps at 1000 and 1150 ms both count
                    // against 1000, and the second reports a double tap in edit mode.
                    long currentTime = System.currentTimeMillis();
                    Log.d("BubbleTextView", currentTime - lastTapTime + "");
                    if (currentTime - lastTapTime > 200) {
                        lastTapTime = currentTime;
                        break;
                    }
                    if (inEdit) {
                        if (operationListener != null) {
                            operationListener.onDoubleTap(this);
                        }
                    }
                    break;
                } else {
                    handled = false;
                    break;
                }
                // Only the delete, resize, flip and top branches reach this line, because the
                // bitmap and miss branches break earlier.
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    float spread = pointerSpread(event);
                    // The raw ratio is damped to 9%. For example, fingers moving from 100 to 200
                    // px give a raw 2, which becomes 1.09. initialSpread stays at its pointer-down
                    // value, so the factor is applied again on every move event while the fingers
                    // stay apart.
                    float scale = spread == 0 || spread < 20 ? 1 : spread / initialSpread;
                    scale = 1 + (scale - 1f) * 0.09f;
                    float width = Math.abs(flipBounds.left - resizeBounds.left) * scale;
                    float totalScale = width / baseWidth;
                    // At a limit, only a change back toward the allowed range is applied, and a
                    // change further past it is replaced by 1.
                    if ((totalScale <= minScale && scale < 1) || (totalScale >= maxScale && scale > 1)) {
                        scale = 1;
                    } else {
                        radius = distanceFromCenter(event);
                    }
                    transform.postScale(scale, scale, center.x, center.y);
                    invalidate();

                } else {
                    if (rotating) {
                        // The angle change since the last event is applied twice over around
                        // center. Resetting startAngle makes each event add only its own
                        // increment.
                        transform.postRotate((angleTo(event) - startAngle) * 2, center.x, center.y);
                        startAngle = angleTo(event);
                        // The new scale is the finger's current distance divided by its previous
                        // distance. The limits compare that distance to halfDiagonal; for example,
                        // 500 px against 250 gives 2. At a limit, the gesture ends once the finger
                        // leaves the padded handle.
                        float scale = distanceFromCenter(event) / radius;
                        if ((distanceFromCenter(event) / halfDiagonal <= minScale && scale < 1) || (
                                distanceFromCenter(event) / halfDiagonal >= maxScale && scale > 1)) {
                            scale = 1;
                            if (!isNearResizeHandle(event)) {
                                rotating = false;
                            }

                        } else {
                            radius = distanceFromCenter(event);
                        }
                        transform.postScale(scale, scale, center.x, center.y);
                        invalidate();
                    } else if (translating) {
                        float x = event.getX(0);
                        float y = event.getY(0);
                        // moved stays true once any move of at least half a pixel occurs. The
                        // translation is applied on every event either way.
                        if (moved || (Math.abs(x - lastX) >= 0.5f || Math.abs(y - lastY) >= 0.5f)) {
                            moved = true;
                        } else {
                            moved = false;
                        }
                        transform.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if the two fingers are more than 20 px
                // apart. Either way, a second finger ends any drag or rotation.
                if (pointerSpread(event) > 20) {
                    initialSpread = pointerSpread(event);
                    scaling = true;
                    updateCenter(event);
                } else {
                    scaling = false;
                }
                translating = false;
                rotating = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends every gesture. Moves that arrive afterwards change
                // nothing until the next ACTION_DOWN.
                rotating = false;
                translating = false;
                scaling = false;
                released = true;
                break;
            default:
                break;
        }
        // onUpdate fires after every handled event, including each move and the final up.
        if (handled) {
            if (operationListener != null) {
                operationListener.onUpdate(this);
            }
        }
        return handled;
    }

    /**
     * The new text is wrapped and painted on the next onDraw.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Resets textSize and builds the working copy, halfDiagonal, icons and scale limits. It then
     * shifts the sticker to the middle of a viewSize square using integer halves. For example,
     * viewSize 1080 and a 300x400 bitmap give a translation of (390, 340).
     */
    public void setBitmap(Bitmap bmp) {
        textSize = 16;
        sourceBitmap = bmp;
        bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bufferCanvas = new Canvas(bitmap);
        computeHalfDiagonal();
        loadIcons();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        baseWidth = w;
        StorageUtils.dpToPx(getContext(), 50);
        transform.postTranslate(viewSize / 2 - w / 2, viewSize / 2 - h / 2);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // The matrix is cleared first, because setBitmap only post-translates and would otherwise
        // add to the previous placement.
        transform.reset();
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Only switches the drawing of the border and icons, since the handles stay hit-testable
     * either way.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The constructor only builds the helper objects and paints; setBitmap must still run before
     * the view draws or handles touches. lineHeight and fontMetrics are measured once here at
     * 16sp.
     */
    public StickerView(Context context) {
        super(context);
        transform = new Matrix();
        center = new PointF();
        deleteBounds = new Rect();
        flipBounds = new Rect();
        resizeBounds = new Rect();
        topBounds = new Rect();
        displayMetrics = getResources().getDisplayMetrics();
        viewSize = displayMetrics.widthPixels;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        fontMetrics = textPaint.getFontMetrics();
        lineHeight = fontMetrics.bottom - fontMetrics.top;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    private OperationListener operationListener;

    /**
     * onDelete is called for a touch on the delete handle, onSelect for the top handle,
     * onDoubleTap for a quick second tap in edit mode, and onUpdate after each handled touch
     * event.
     */
    public static interface OperationListener {
        void onDelete();

        void onUpdate(StickerView sv);

        void onDoubleTap(StickerView sv);

        void onSelect(StickerView sv);
    }
}
