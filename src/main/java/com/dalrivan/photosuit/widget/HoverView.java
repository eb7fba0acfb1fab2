/*
 * Edits a mutable copy of the image in image-pixel space while the view shows that copy through a
 * matrix. Each touch point is mapped back through the matrix's inverse before any pixel changes.
 * Brush strokes draw onto the copy with a clearing paint or with a paint that copies the original,
 * and the magic modes flood-fill out from the tapped pixel. Before each stroke or magic tap the
 * copy is snapshotted onto the undo list, and undo and redo swap whole bitmaps between two lists.
 * When the finger lifts, the view asks the hosting EraseActivity to refresh its undo and redo
 * buttons.
 */
package com.dalrivan.photosuit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivan.photosuit.EraseActivity;

import java.util.ArrayList;

/**
 * The erase screen's image. Mode 0 erases with a round brush, UNERASE_MODE repairs with the
 * original pixels, the magic modes clear or restore a region of like colour from a tapped point,
 * and MOVING_MODE pans and pinch-zooms. Each stroke or pass is one undo step.
 */
public class HoverView extends View {
    public static final int UNERASE_MODE = 1;
    public static final int MAGIC_MODE = 2;
    public static final int MAGIC_MODE_RESTORE = 3;
    public static final int MOVING_MODE = 4;

    /**
     * Never drawn on: it is the source for the repair brush's shader and for magic restore.
     */
    private final Bitmap original;
    /**
     * Swapped for another snapshot on undo and redo. Every bitmap that becomes current is a
     * mutable ARGB_8888 copy, so a Canvas can draw on it.
     */
    private Bitmap bitmap;
    /**
     * Image size in pixels; it sizes the pixel arrays of magic passes, so it must not exceed the
     * bitmap's own size.
     */
    private final int width, height;
    /** Maps image pixels to the view: centring, then pan and zoom. */
    private final Matrix matrix = new Matrix();
    /**
     * Maps view points back to image pixels. It is refreshed on every touch event because pan and
     * zoom keep changing the matrix.
     */
    private final Matrix inverse = new Matrix();
    private final Paint erasePaint = brush(PorterDuff.Mode.CLEAR);
    private final Paint repairPaint = brush(PorterDuff.Mode.SRC);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is the image as it was just before a step.
     */
    private final ArrayList<Bitmap> undoSteps = new ArrayList<>();
    /**
     * Filled by undo and emptied by any new step.
     */
    private final ArrayList<Bitmap> redoSteps = new ArrayList<>();
    /**
     * Starts at 0, which is the plain erase brush.
     */
    private int mode;
    /**
     * Both are in view pixels: eraseSize is the brush diameter on screen, and circleSpace is how
     * far above the finger the brush sits.
     */
    private float eraseSize, circleSpace;
    /**
     * The largest difference allowed per colour channel, on a 0..255 scale.
     */
    private int magicThreshold;
    /** The image as it was before the last magic pass; null once another step follows. */
    private Bitmap magicBase;
    /**
     * The tapped image pixel, kept so a pass can run again with a new threshold.
     */
    private int magicX, magicY;
    /**
     * The previous touch point in view coordinates and the previous distance between the first two
     * fingers; move events work from these.
     */
    private float lastX, lastY, lastSpan;
    private boolean touching;

    public HoverView(Context context, Bitmap bitmap, int width, int height, int viewWidth, int viewHeight) {
        super(context);
        this.original = bitmap;
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.width = width;
        this.height = height;
        // Centres the image in the view before any pan or zoom.
        matrix.setTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        // Strokes are drawn in image coordinates, so the shader places the original's pixel at
        // exactly the spot being repaired.
        repairPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Taken directly as the brush diameter in view pixels.
     */
    public void setEraseOffset(int progress) {
        eraseSize = progress;
    }

    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    /**
     * Runs the last tap's pass again from its starting image, for example after the threshold
     * changes, without adding an undo step. It does nothing once another step has cleared
     * magicBase.
     */
    public void magicEraseBitmap() {
        magicPass(false);
    }

    public void magicRestoreBitmap() {
        magicPass(true);
    }

    public void invalidateView() {
        invalidate();
    }

    /**
     * Returns the live bitmap, not a copy, so later strokes change what the caller holds.
     */
    public Bitmap save() {
        return bitmap;
    }

    public boolean checkUndoEnable() {
        return !undoSteps.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoSteps.isEmpty();
    }

    public void undo() {
        step(undoSteps, redoSteps);
    }

    public void redo() {
        step(redoSteps, undoSteps);
    }

    /**
     * The current bitmap moves onto the opposite list before the popped one replaces it. magicBase
     * is cleared so that a later magic re-run cannot write over the restored state.
     */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (!from.isEmpty()) {
            to.add(bitmap);
            bitmap = from.remove(from.size() - 1);
            magicBase = null;
            invalidate();
        }
    }

    private void pushStep() {
        // The snapshot is taken before the change is made, so undo returns to the state before the
        // stroke.
        undoSteps.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        redoSteps.clear();
        magicBase = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (touching && (mode == 0 || mode == UNERASE_MODE)) {
            // The radius is not scaled by the zoom; stroke maps it through the inverse so the
            // painted line matches this circle on screen.
            canvas.drawCircle(lastX, lastY - circleSpace, eraseSize / 2, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Inverting on each event keeps the mapping correct after the previous event's pan or
        // zoom.
        matrix.invert(inverse);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
                    magicTap(x, y);
                } else if (mode != MOVING_MODE) {
                    // One undo step covers the whole stroke from down to up, and the dot makes a
                    // tap without movement still mark a spot.
                    pushStep();
                    stroke(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVING_MODE && event.getPointerCount() > 1) {
                    float span = span(event);
                    // Zooms by the change in finger spread: a spread going from 10 to 20 gives 2×
                    // about the midpoint of the two fingers.
                    float scale = span / lastSpan;
                    matrix.postScale(scale, scale, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                    lastSpan = span;
                } else if (mode == MOVING_MODE) {
                    // A single-finger pan moves by the distance since the last event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 0 || mode == UNERASE_MODE) {
                    stroke(lastX, lastY, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on panning from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stays);
                y = event.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // This cast requires the view to be hosted by an EraseActivity.
                EraseActivity activity = (EraseActivity) getContext();
                activity.updateUndoButton();
                activity.updateRedoButton();
                break;
        }
        // Stored for every action, so the next move measures from this point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** A round stroke that draws with the given mode. */
    private static Paint brush(PorterDuff.Mode drawMode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR zeroes the pixels under the stroke. SRC replaces them with the paint's colour,
        // which here comes from the shader.
        paint.setXfermode(new PorterDuffXfermode(drawMode));
        return paint;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Erases or repairs along a line of view points, the brush circleSpace above the finger. */
    private void stroke(float fromX, float fromY, float toX, float toY) {
        float[] points = {fromX, fromY - circleSpace, toX, toY - circleSpace};
        inverse.mapPoints(points);
        Paint brush = mode == 0 ? erasePaint : repairPaint;
        // Converts the on-screen radius to image pixels: at 2× zoom a 40-pixel brush becomes 20
        // image pixels wide, which shows as 40 on screen.
        brush.setStrokeWidth(inverse.mapRadius(eraseSize / 2) * 2);
        new Canvas(bitmap).drawLine(points[0], points[1], points[2], points[3], brush);
    }

    private void magicTap(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        // A tap outside the image does nothing and adds no undo step.
        if (point[0] >= 0 && point[1] >= 0 && point[0] < width && point[1] < height) {
            pushStep();
            // This must come after pushStep, because pushStep clears magicBase. The fresh snapshot
            // becomes the starting image for this pass and any re-run.
            magicBase = undoSteps.get(undoSteps.size() - 1);
            magicX = (int) point[0];
            magicY = (int) point[1];
            magicPass(mode == MAGIC_MODE_RESTORE);
        }
    }

    /**
     * Starting from the image before the pass, clears the pixels joined to the tapped one whose
     * colour lies within the threshold of it, or, to restore, brings back the original pixels of
     * that region as the original image shows it.
     */
    private void magicPass(boolean restore) {
        if (magicBase == null) {
            return;
        }
        int[] pixels = new int[width * height];
        magicBase.getPixels(pixels, 0, width, 0, 0, width, height);
        // When erasing, the region is judged on the image as it stood before the pass. When
        // restoring, it is judged on the original, so pixels already cleared can still join the
        // region.
        int[] source = pixels;
        if (restore) {
            source = new int[width * height];
            original.getPixels(source, 0, width, 0, 0, width, height);
        }
        int seed = source[magicY * width + magicX];
        boolean[] inside = new boolean[pixels.length];
        // Each pixel is pushed at most once, because inside is set on push, so the stack can never
        // outgrow the image.
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = magicY * width + magicX;
        inside[stack[0]] = true;
        while (top > 0) {
            int i = stack[--top];
            // Left and right neighbours are dropped at row edges so the fill cannot wrap to the
            // next row; out-of-range up and down indices fail the bounds check below.
            int[] next = {i % width > 0 ? i - 1 : -1, i % width < width - 1 ? i + 1 : -1, i - width, i + width};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && !inside[n] && near(source[n], seed)) {
                    inside[n] = true;
                    stack[top++] = n;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            if (inside[i]) {
                // Pixels outside the region keep their value from the pre-pass image.
                pixels[i] = restore ? source[i] : Color.TRANSPARENT;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** True when no channel, alpha included, differs by more than the threshold. */
    private boolean near(int color, int seed) {
        // Shifts 0, 8, 16 and 24 pick out blue, green, red and alpha. With threshold 0 a pixel of
        // red 235 does not match a seed of red 255; with threshold 20 it does.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xFF) - (seed >>> shift & 0xFF)) > magicThreshold) {
                return false;
            }
        }
        return true;
    }
}
