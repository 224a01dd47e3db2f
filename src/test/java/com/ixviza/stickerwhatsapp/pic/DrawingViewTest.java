/*
 * Checks DrawingView's erase modes and undo history on a 100x100 image: columns 0-59 are
 * rgb(200,0,0), 60-69 are rgb(210,0,0) and 70-99 are blue. Touches go straight to onTouchEvent,
 * and each check reads alpha from getFinalBitmap, where 0 means erased and 255 means kept.
 */
package com.ixviza.stickerwhatsapp.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The eraser's rules: each mode on a 100x100 image, and the bounds of undo and redo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private DrawingView view;

    @Before
    public void setUp() {
        view = new DrawingView(RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 0, 0));
        for (int y = 0; y < 100; y++) {
            for (int x = 60; x < 100; x++) {
                image.setPixel(x, y, x < 70 ? Color.rgb(210, 0, 0) : Color.BLUE);
            }
        }
        view.setImageBitmap(image);
        view.enableTouchClear(true);
        view.setOffset(0);
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Takes x,y pairs: DOWN at the first pair, MOVE at each later one and UP again at the last, so
     * a single pair is a tap.
     */
    private void drag(float... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    private int alpha(int x, int y) {
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void manualEraseClearsAlongTheDragWithRadiusAndOffset() {
        // With offset 30, the stroke from (20,80) to (50,80) erases at y = 50. Point (35,62) is 12
        // pixels from that line, outside radius 5 but inside radius 15, so only the second drag
        // clears it.
        view.setMODE(1);
        view.setRadius(5);
        view.setOffset(30);
        drag(20, 80, 50, 80);
        assertEquals(0, alpha(20, 50));
        assertEquals(0, alpha(35, 50));
        assertEquals(255, alpha(35, 80));
        assertEquals(255, alpha(35, 62));
        view.setRadius(15);
        drag(20, 80, 50, 80);
        assertEquals(0, alpha(35, 62));
    }

    @Test
    public void automaticEraseClearsTheColourRegionWithinTheThreshold() {
        view.setMODE(2);
        view.setThreshold(5);
        // The tap lands on rgb(200,0,0) and the distant (10,90) clears with it. rgb(210,0,0) is 10
        // off in red, beyond threshold 5, until threshold 30 takes it in, while blue stays.
        drag(10, 10);
        assertEquals(0, alpha(10, 90));
        assertEquals(255, alpha(65, 10));
        view.setThreshold(30);
        view.updateThreshHold();
        assertEquals(0, alpha(65, 10));
        assertEquals(255, alpha(80, 10));
        // A single undo restores (10,90), so the test expects updateThreshHold to redo the last
        // automatic erase rather than add a new history step.
        view.undoChange();
        assertEquals(255, alpha(10, 90));
    }

    @Test
    public void lassoKeepsTheInsideOrTheOutside() {
        view.setMODE(3);
        view.enableInsideCut(true);
        drag(20, 20, 60, 20, 60, 60, 20, 60);
        assertEquals(255, alpha(40, 40));
        assertEquals(0, alpha(80, 80));
        view.undoChange();
        view.enableInsideCut(false);
        drag(20, 20, 60, 20, 60, 60, 20, 60);
        assertEquals(0, alpha(40, 40));
        assertEquals(255, alpha(80, 80));
        // A one-point lasso encloses nothing and must leave the kept outside, (5,5) for example,
        // as it was.
        drag(5, 5);
        assertEquals(255, alpha(5, 5));
    }

    @Test
    public void undoAndRedoStopAtTheEndsOfTheHistory() {
        view.setMODE(1);
        view.setRadius(3);
        // An undo with no history, and extra undos or redos past either end, are expected to
        // change nothing.
        view.undoChange();
        assertEquals(255, alpha(10, 10));
        drag(10, 10);
        drag(50, 50);
        view.undoChange();
        view.undoChange();
        view.undoChange();
        assertEquals(255, alpha(10, 10));
        view.redoChange();
        view.redoChange();
        view.redoChange();
        assertEquals(0, alpha(50, 50));
        // A new stroke after an undo drops the redo step, so the erase at (50,50) cannot come
        // back.
        view.undoChange();
        drag(80, 80);
        view.redoChange();
        assertEquals(255, alpha(50, 50));
        assertEquals(0, alpha(80, 80));
    }

    @Test
    public void idleModeAndDisabledTouchLeaveTheImage() {
        view.setMODE(0);
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        view.setMODE(1);
        view.enableTouchClear(false);
        drag(10, 10);
        assertEquals(255, alpha(10, 10));
    }
}
