/*
 * Edits a private mutable copy of the given image through bitmapCanvas and draws it unscaled at
 * the view's origin. The view measures itself to the bitmap's size. onTouchEvent edits only while
 * touchClear is on and the mode is 1 to 3. Brush strokes land on the bitmap as the finger moves,
 * while region and lasso erases run when the finger lifts. Each finished gesture then goes through
 * commit, which appends a snapshot to history. Undo, redo and updateThreshHold move within that
 * list and copy a snapshot back with restore.
 */
package com.ixviza.stickerwhatsapp.pic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The eraser. MODE 0 only shows the image, 1 erases under a round brush, 2 clears the colour
 * region around a tapped point, 3 cuts along a drawn lasso, 5 shows an overlay layer. The brush
 * point sits offset pixels above the finger so the finger does not hide it. Every finished change
 * is kept as a snapshot for undo and redo.
 */
public class DrawingView extends AppCompatImageView {

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Immutable snapshots: index 0 is the image as loaded, and the entry at historyIndex matches
     * the bitmap as it is now.
     */
    private final ArrayList<Bitmap> history = new ArrayList<>();
    /**
     * Stays -1 until an image is set; from then on it is at least 0.
     */
    private int historyIndex = -1;
    private int mode = 0;
    private boolean touchClear = false;
    private boolean insideCut = true;
    private int offset = 0;
    private int radius = 20;
    /**
     * Per-channel colour tolerance for the region erase; with 30, a pixel whose red is 100 matches
     * targets with red from 70 to 130, and green and blue are checked the same way.
     */
    private int threshold = 30;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path lassoPath = new Path();
    /**
     * The previous touch position in view coordinates without the offset; MOVE draws from it and
     * onDraw places the cursor with it.
     */
    private float lastX, lastY;
    private boolean touching = false;
    /** Where the last automatic erase was tapped, while it is the newest change; else null. */
    private float[] lastAutoPoint;

    public DrawingView(Context context) {
        super(context);
        // CLEAR makes the covered pixels transparent instead of painting a colour over them.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap source) {
        // Works on a mutable ARGB_8888 copy so pixels can be set transparent without touching the
        // caller's bitmap.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // Keeps an alpha channel on the copy so cleared pixels stay transparent even when the
        // source had none.
        bitmap.setHasAlpha(true);
        bitmapCanvas = new Canvas(bitmap);
        history.clear();
        // The first snapshot is the untouched image, the point undo cannot go past.
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        historyIndex = 0;
        lastAutoPoint = null;
        // The view's size follows the bitmap, so layout has to run again.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Changing tools drops any half-drawn lasso and hides the cursor.
        lassoPath.reset();
        touching = false;
    }

    public void enableTouchClear(boolean enable) {
        touchClear = enable;
    }

    /** true keeps what the lasso encloses, false keeps what lies outside it. */
    public void enableInsideCut(boolean inside) {
        insideCut = inside;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Redoes the newest automatic erase with the current threshold. */
    public void updateThreshHold() {
        // Runs only when an automatic erase is the newest step and there is a step before it to
        // rebuild from.
        if (lastAutoPoint == null || historyIndex < 1) {
            return;
        }
        // Goes back to the state before that erase, runs the fill again at the same point with the
        // new threshold, and overwrites that step in place, so the history does not grow.
        restore(history.get(historyIndex - 1));
        clearColourRegion((int) lastAutoPoint[0], (int) lastAutoPoint[1]);
        history.set(historyIndex, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        invalidate();
    }

    public void undoChange() {
        if (historyIndex > 0) {
            historyIndex--;
            restore(history.get(historyIndex));
            // The current step is no longer the automatic erase, so later threshold changes must
            // not redo it.
            lastAutoPoint = null;
            invalidate();
        }
    }

    public void redoChange() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            restore(history.get(historyIndex));
            lastAutoPoint = null;
            invalidate();
        }
    }

    /** A copy of the edited image; erased pixels are transparent. */
    public Bitmap getFinalBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measures to the bitmap's pixel size whatever the parent allows, which matches the
            // unscaled drawing in onDraw.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The cursor and the lasso are shown only while a finger is down.
        if (!touching) {
            return;
        }
        if (mode == 3) {
            canvas.drawPath(lassoPath, cursorPaint);
        } else if (mode == 1 || mode == 2) {
            // Brush mode shows a circle of the brush radius and region mode a 6-pixel marker at
            // the offset point; the line ties that point to the finger.
            canvas.drawCircle(lastX, lastY - offset, mode == 1 ? radius : 6, cursorPaint);
            canvas.drawLine(lastX, lastY, lastX, lastY - offset, cursorPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other handlers; modes 0 and 5 never edit.
        if (!touchClear || bitmap == null || mode < 1 || mode > 3) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The edit point sits offset pixels above the finger: with offset 50, a touch at y 300
        // erases at y 250.
        float pointY = y - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode == 1) {
                    // Erasing on DOWN means a single tap still removes a dot.
                    erasePaint.setStyle(Paint.Style.FILL);
                    bitmapCanvas.drawCircle(x, pointY, radius, erasePaint);
                } else if (mode == 3) {
                    lassoPath.reset();
                    lassoPath.moveTo(x, pointY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    erasePaint.setStyle(Paint.Style.STROKE);
                    // The stroke width is the diameter, so each segment is as wide as the DOWN
                    // circle, and round caps join the segments smoothly.
                    erasePaint.setStrokeWidth(radius * 2);
                    // lastY is stored without the offset, so the offset is subtracted here as
                    // well.
                    bitmapCanvas.drawLine(lastX, lastY - offset, x, pointY, erasePaint);
                } else if (mode == 3) {
                    lassoPath.lineTo(x, pointY);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                boolean changed = true;
                if (mode == 2) {
                    clearColourRegion((int) x, (int) pointY);
                } else if (mode == 3) {
                    changed = cutLasso();
                }
                if (changed) {
                    commit();
                }
                // Set after commit, because commit clears lastAutoPoint; this lets
                // updateThreshHold redo the erase just made.
                if (mode == 2) {
                    lastAutoPoint = new float[]{x, pointY};
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Whatever was already drawn is kept and recorded as a step.
                commit();
                break;
            default:
                break;
        }
        // Stored without the offset so the next MOVE and onDraw can apply it themselves.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Clears the pixels outside the closed lasso (inside cut) or inside it (outside cut). A lasso
     * that encloses nothing, such as a tap, cuts nothing and returns false.
     */
    private boolean cutLasso() {
        RectF bounds = new RectF();
        lassoPath.computeBounds(bounds, true);
        // A lasso under two pixels wide or tall, such as a tap, is treated as enclosing nothing.
        if (bounds.width() < 2 || bounds.height() < 2) {
            lassoPath.reset();
            return false;
        }
        lassoPath.close();
        // INVERSE_WINDING fills everything outside the closed path, so the CLEAR paint erases the
        // outside and keeps the inside; WINDING erases the inside.
        lassoPath.setFillType(insideCut ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
        erasePaint.setStyle(Paint.Style.FILL);
        bitmapCanvas.drawPath(lassoPath, erasePaint);
        lassoPath.reset();
        return true;
    }

    /**
     * Flood fill from (x, y): every connected pixel whose red, green and blue each differ from the
     * tapped pixel by at most threshold becomes transparent.
     */
    private void clearColourRegion(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A point off the bitmap, which the offset can produce, changes nothing.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        // Every pixel goes into one array indexed y * width + x; in a 100 x 50 bitmap, (3, 2) is
        // at 203.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // Tapping a pixel that is already transparent changes nothing.
        if (Color.alpha(target) == 0) {
            return;
        }
        // seen marks a pixel once it is queued so no pixel is queued twice; the search is
        // breadth-first over four neighbours, not diagonals.
        boolean[] seen = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        seen[y * width + x] = true;
        while (!queue.isEmpty()) {
            int index = queue.poll();
            // Neighbours are compared with the first tapped colour, not with this pixel, so a
            // gradient cannot carry the fill step by step far from that colour.
            pixels[index] = Color.TRANSPARENT;
            int px = index % width;
            int py = index / width;
            // -1 stands for a neighbour past the edge so rows do not wrap; without it, index - 1
            // at px 0 would be the previous row's last pixel.
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && !seen[next] && isNear(pixels[next], target)) {
                    seen[next] = true;
                    queue.add(next);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isNear(int colour, int target) {
        // Pixels that are already transparent never match, so the fill stops at earlier erases.
        return Color.alpha(colour) != 0
                && Math.abs(Color.red(colour) - Color.red(target)) <= threshold
                && Math.abs(Color.green(colour) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(colour) - Color.blue(target)) <= threshold;
    }

    /** Keeps the current image as the newest step; steps that were undone are dropped. */
    private void commit() {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        // The snapshot is an immutable copy, so later edits to bitmap leave it unchanged.
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        historyIndex++;
        lastAutoPoint = null;
    }

    private void restore(Bitmap snapshot) {
        // Clearing first is needed because drawing with the default paint blends over the current
        // pixels; the snapshot's transparent areas would otherwise not erase anything.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(snapshot, 0, 0, null);
    }
}
