/*
 * Wraps a drawable with its own matrix. draw paints it through that matrix, getMappedBounds gives
 * its box on the view, and contains hit-tests a view point against it. StickerView only edits the
 * matrix, and all three methods follow it.
 */
package com.ixviza.stickerwhatsapp.textstickervi;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable laid over the image. Its matrix places, scales and rotates it in StickerView.
 */
public class DrawableSticker {
    final Drawable drawable;
    final Matrix matrix = new Matrix();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Falls back to 1 when the drawable reports no intrinsic size (-1). This keeps the bounds
     * non-empty and keeps the width a non-zero divisor when StickerView scales the sticker.
     */
    int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    void draw(Canvas canvas) {
        // save and restore confine the concatenated matrix to this sticker, so stickers drawn
        // after it are not transformed too.
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The sticker's outline on the view. */
    RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch back into the sticker's own unscaled, unrotated space. A
        // rotated sticker is then hit only inside its real outline, not inside its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
