/*
 * Keeps an ordered list of stickers and one selected sticker. The list is drawn first to last, so
 * later stickers sit on top, and the selected one takes gestures and gets a white outline.
 * onTouchEvent picks the topmost sticker under the first finger, then edits only that sticker's
 * matrix. One finger translates it by the movement since the last event; two fingers scale and
 * rotate it about their midpoint. lastX, lastY, lastSpacing and lastAngle carry the previous
 * event's values between calls. The lock turns off both touch handling and the outline.
 */
package com.ixviza.stickerwhatsapp.textstickervi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds stickers over the image: one finger moves the touched sticker, two fingers scale and
 * rotate it. Touches that hit no sticker pass to the views below. Locked, it only draws.
 */
public class StickerView extends View {
    private final ArrayList<DrawableSticker> stickers = new ArrayList<>();
    /**
     * The sticker that gestures edit and the outline marks; it is null after a touch that hits
     * nothing.
     */
    private DrawableSticker current;
    private boolean locked = false;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastSpacing, lastAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker in the middle, at half the view's width at most, and selects it. */
    public void addSticker(DrawableSticker sticker) {
        // Before layout the view's size is 0, so the sticker's own size stands in for it.
        float width = getWidth() > 0 ? getWidth() : sticker.getWidth();
        float height = getHeight() > 0 ? getHeight() : sticker.getHeight();
        // Example: a 1080 px wide view and a 2000 px sticker give scale 540 / 2000 = 0.27. A 400
        // px sticker keeps scale 1 and is never enlarged.
        float scale = Math.min(1f, width / 2f / sticker.getWidth());
        sticker.matrix.setScale(scale, scale);
        // Translating after scaling centres the scaled size: (1080 - 540) / 2 = 270 px from the
        // left.
        sticker.matrix.postTranslate((width - sticker.getWidth() * scale) / 2f, (height - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The outline is the axis-aligned box around the mapped sticker, so a rotated sticker's
        // frame grows with the rotation.
        if (current != null && !locked) {
            canvas.drawRect(current.getMappedBounds(), borderPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets every touch fall to the views below while locked.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // Searching from the end tests the topmost drawn sticker first.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        current = stickers.get(i);
                        break;
                    }
                }
                invalidate();
                if (current == null) {
                    // Declining ACTION_DOWN passes the touch to the views below, and Android then
                    // sends this view no more events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baselines for the second finger, so the first two-finger move scales and rotates
                // by the change only, with no jump.
                lastSpacing = spacing(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float spacing = spacing(event);
                    float angle = angle(event);
                    // Guards the ratio when both fingers started on one spot. Example: spacing
                    // going from 100 to 150 scales by 1.5 about the midpoint.
                    if (lastSpacing > 0) {
                        current.matrix.postScale(spacing / lastSpacing, spacing / lastSpacing, midX, midY);
                    }
                    // Example: an angle going from 30° to 45° rotates by 15° about the midpoint.
                    current.matrix.postRotate(angle - lastAngle, midX, midY);
                    lastSpacing = spacing;
                    lastAngle = angle;
                } else {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                invalidate();
                break;
            default:
                break;
        }
        if (event.getPointerCount() == 1 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Records the finger that stays as the translation origin. When pointer 0 lifts,
            // pointer 1 remains, so index 1 is read and the next one-finger move does not jump.
            int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
