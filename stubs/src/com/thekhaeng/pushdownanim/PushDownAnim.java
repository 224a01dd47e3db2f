// Stand-in for PushDownAnim (com.thekhaeng.pushdownanim), which is not served here: the views shrink
// while pressed and spring back on release; the click still reaches the listener.
package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {
    /** setScale mode: the value is the scale while pressed (e.g. 0.9). */
    private static final int MODE_SCALE = 0;
    /** setScale mode: the value is how many dp the view shrinks by while pressed. */
    public static final int MODE_STATIC_DP = 1;

    private static final long DURATION_MS = 50;

    private final View[] views;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;

    @SuppressLint("ClickableViewAccessibility")
    private PushDownAnim(View... views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener(this::onTouch);
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /** Only animates; returns false so the view's own touch handling still makes the click. */
    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float pressed = pressedScale(view);
                view.animate().scaleX(pressed).scaleY(pressed).setDuration(DURATION_MS);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS);
                break;
        }
        return false;
    }

    private float pressedScale(View view) {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        int size = Math.max(view.getWidth(), view.getHeight());
        float shrink = scale * view.getResources().getDisplayMetrics().density;
        return size > shrink ? (size - shrink) / size : 1f;
    }
}
