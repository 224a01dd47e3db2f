/*
 * Applies gestures to the view through its translation and scale properties. One finger moves the
 * view by the distance the finger moved in raw screen coordinates since the last event. Screen
 * coordinates are used because the view moves under the finger. A second finger records the
 * starting spacing and scale. Later moves set the scale from how that spacing changes, kept
 * between 0.5 and 10.
 */
package com.ixviza.stickerwhatsapp.pic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startSpacing, startScale;
    private boolean anchored;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                anchored = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startSpacing = 0;
                // After a finger lifts, the next one-finger move only re-anchors, so the view does
                // not jump by the distance to the remaining finger.
                anchored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpacing > 0) {
                    // Example: a starting scale of 1 with the spacing going from 200 to 300 gives
                    // 1.5, and a result above 10 is cut to 10.
                    float scale = Math.max(0.5f, Math.min(10f, startScale * spacing(view, event) / startSpacing));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    if (anchored) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    anchored = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Distance between the first two fingers on screen: the event gives view coordinates, which
     * shrink as the view grows.
     */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
