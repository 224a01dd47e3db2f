/*
 * Draws a white outline around every opaque shape of a sticker bitmap. vectorize first pads the
 * image with a transparent margin, then gives each 4-connected group of non-transparent pixels its
 * own number by a breadth-first flood fill, storing the numbers in labels. Each numbered region is
 * rendered as a white-on-black mask and passed to the native antrace tracer, and the returned
 * curve is rebuilt as an Android Path. All paths are then stroked onto a fresh bitmap, and the
 * padded image is drawn over them so only the outer part of each stroke stays visible.
 */
package com.ixviza.stickerwhatsapp.cropper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Pair;

import com.jiangpeng.android.antrace.Objects.curve;
import com.jiangpeng.android.antrace.Objects.dpoint;
import com.jiangpeng.android.antrace.Objects.path;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

public class Boradar {

    /**
     * Region number for each pixel of the padded image, indexed [x][y], with 0 for transparent
     * pixels; vectorize fills it and leaves it in place after returning.
     */
    public int[][] labels = null;
    /**
     * Last region number handed out; it is incremented before each use, so on a new instance the
     * first region gets 2.
     */
    private int currentLabel = 1;
    private int labelCount = 1;


    /**
     * Implemented natively in the antrace library, which vectorize loads before calling it; a null
     * result is treated as a failed trace.
     */
    public native static path traceImage(Bitmap bitmap);

    /**
     * Throws NoSuchElementException on an empty array, and vectorize lets that propagate if a
     * traced curve has no segments.
     */
    public static <T> T lastElement(T[] arr) {
        if (arr.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return arr[arr.length - 1];
    }


    public Bitmap vectorize(Bitmap bitmap) {

        // Must run before traceImage is called; loading an already loaded library again has no
        // further effect.
        System.loadLibrary("antrace");

        if (bitmap == null) {// Make sure the image is valid
            return null;
        }

        // Width and height must both exceed 22, or the shrunken createBitmap below gets a size of
        // zero or less and throws IllegalArgumentException.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[][] visited = new int[w][h];
        Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Shrinks the sticker by 22 pixels per axis and redraws it at offset 11, leaving an
        // 11-pixel transparent margin for the outline; for a 512 by 512 input the content spans
        // pixels 11 to 500.
        Bitmap resImg = Bitmap.createBitmap(w - 22, h - 22, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resImg);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dest = new Rect(0, 0, w - 22, h - 22);
        canvas.drawBitmap(bitmap, src, dest, null);
        Canvas canvas1 = new Canvas(temp);
        canvas1.drawBitmap(resImg, 11, 11, null);
        int[] pixels = new int[w * h];
        temp.getPixels(pixels, 0, w, 0, 0, w, h);
        // visited holds 1 for a pixel still to be flood-filled and 0 for one that is transparent
        // or already numbered; only an ARGB value of exactly 0 counts as transparent, so
        // semi-transparent pixels still form regions.
        for (int i = 0; i < w; i++) {// Convert bitmap to int array for traversal
            for (int j = 0; j < h; j++) {
                if (pixels[i + j * w] == 0) {
                    visited[i][j] = 0;// Transparent pixel
                } else {
                    visited[i][j] = 1;
                }
            }
        }
        labels = new int[w][h];
        // Choose an unvisited pixel, amplify from it and flag the visited point
        ArrayDeque<Pair<Integer, Integer>> points;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (visited[i][j] != 0) {// Find an unvisited point
                    currentLabel += 1;
                    points = new ArrayDeque<>();
                    points.add(new Pair<>(i, j));
                    // Each dequeued pixel enqueues its four neighbours without checks, and
                    // out-of-bounds or already cleared entries are dropped when dequeued, so
                    // duplicates in the queue do no harm.
                    while (!points.isEmpty()) {// Breadth-first search over nearby points
                        Pair<Integer, Integer> pair = points.remove();
                        int x = pair.first, y = pair.second;
                        if (x >= w || y >= h || x < 0 || y < 0) {
                            continue;
                        }
                        if (visited[x][y] == 0) {
                            continue;
                        }
                        // Clearing the flag here stops the fill from revisiting this pixel and
                        // stops the outer scan from starting a second region on it.
                        visited[x][y] = 0;// Mark it as visited
                        labels[x][y] = currentLabel;
                        // Find nearby points
                        points.add(new Pair<>(x, y - 1));
                        points.add(new Pair<>(x, y + 1));
                        points.add(new Pair<>(x - 1, y));
                        points.add(new Pair<>(x + 1, y));
                    }
                    // Numbers run from 2 to labelCount, so the loop below finds no pixels for k =
                    // 1 and skips it as empty.
                    labelCount = currentLabel;
                }
            }
        }
        // Start tracing the border
        int n = labelCount;
        int m;
        m = n + 1;// Slot per label, index 0 unused
        Path[] celCurves = new Path[m];
        Path loopCurve;
        curve vc;
        int length;
        for (int k = 1; k <= n; k++) {
            // Create an image for this region
            Bitmap n_image = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888);
            boolean isEmpty = true;// Is the current image empty
            // Make the image in the filtered areas white
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    if (labels[x][y] != k) {
                        n_image.setPixel(x, y, Color.BLACK);
                    } else {
                        n_image.setPixel(x, y, Color.WHITE);
                        isEmpty = false;// This image is not empty
                    }
                }
            }
            // If the picture is not blank, mark the borders
            if (!isEmpty) {
                // Trace
                path path0 = traceImage(n_image);
                if (path0 == null) {// Tracing failed
                    loopCurve = null;
                } else {
                    loopCurve = new Path();
                    // The path starts at the end point of the last segment, so the closed loop
                    // begins where its final segment will finish.
                    dpoint[] last = lastElement(path0.curve.c);
                    dpoint dp = last[2];
                    loopCurve.moveTo((float) dp.x, (float) dp.y);
                    length = path0.curve.n - 1;
                    if (length >= 0) {
                        for (int i = 0; i <= length; i++) {
                            vc = path0.curve;
                            dpoint[] tmp = vc.c[i];// Each segment is defined by three points
                            // Tag 1 draws a cubic Bezier with points 0 and 1 as controls and point
                            // 2 as the end; tag 2 draws straight lines to point 1 and then to
                            // point 2, ignoring point 0; any other tag adds nothing.
                            switch (vc.tag[i]) {
                                case 1:// Bezier curve
                                    dp = tmp[0];
                                    dpoint dp1 = tmp[1];
                                    dpoint dp2 = tmp[2];
                                    loopCurve.cubicTo((float) dp.x, (float) dp.y, (float) dp1.x, (float) dp1.y, (float) dp2.x, (float) dp2.y);
                                    break;
                                case 2:// Corner: two straight lines
                                    dp1 = tmp[1];
                                    dp2 = tmp[2];
                                    loopCurve.lineTo((float) dp1.x, (float) dp1.y);
                                    loopCurve.lineTo((float) dp2.x, (float) dp2.y);
                                    break;
                            }
                        }
                    }
                    loopCurve.close();
                    // Transform for better viewing
                    Matrix matrix = new Matrix();
                    float s = n_image.getHeight() / (float) n_image.getHeight();
                    s = Math.max(s, n_image.getWidth() / (float) n_image.getWidth());
                    matrix.postScale(s, s);
                    if (n_image.getHeight() < n_image.getWidth()) {// Translate up and down
                        matrix.postTranslate(0, -(n_image.getHeight() * s - n_image.getHeight()) / 2f);
                    }
                    if (n_image.getHeight() > n_image.getWidth()) {// Move left and right
                        matrix.postTranslate(-(n_image.getWidth() * s - n_image.getWidth()) / 2f, 0);
                    }
                    // Mirrors the path vertically about the image centre, so in a 512-high image a
                    // traced y of 10 becomes 502.
                    matrix.postScale(1, -1, n_image.getWidth() / 2f, n_image.getHeight() / 2f);
                    loopCurve.transform(matrix);
                }
                if (loopCurve != null) {
                    celCurves[k] = loopCurve;
                }
            }
        }
        // The output has the padded size; half of the 12-pixel stroke, 6 pixels, lies outside each
        // path and fits inside the 11-pixel margin.
        Bitmap outimage = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888);// Result image
        Canvas c = new Canvas();
        // Set the brush
        Paint pen = new Paint();
        pen.setColor(Color.WHITE);// Set the brush color
        pen.setAntiAlias(true);// Anti-aliasing
        // Draw an outline around the sticker
        int strokeWidth = 12;
        pen.setStrokeWidth(strokeWidth);// Set border width
        // Gives the white outline a thin black edge.
        pen.setShadowLayer(1, 0, 0, Color.BLACK);
        pen.setStyle(Paint.Style.STROKE);
        float roundness = 7;
        pen.setPathEffect(new CornerPathEffect(roundness));
        c.setBitmap(outimage);
        // Null slots are skipped: index 0, empty regions and regions whose trace failed.
        for (Path cur : celCurves) {// Draw the outlines
            if (cur != null) {
                c.drawPath(cur, pen);
            }
        }
        // The padded sticker is drawn last, so it covers the inner half of each stroke centred on
        // a region border and only the outer half remains as the outline.
        c.drawBitmap(temp, 0, 0, null);
        return outimage;
    }
}
