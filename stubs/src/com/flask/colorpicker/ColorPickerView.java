// Stand-in for QuadFlask colorpicker's ColorPickerView (com.flask.colorpicker), which is not served here:
// a grid of colour swatches instead of a wheel. The first row runs from white to black, the others
// through the hues (one column each) at several strengths. A tap selects a swatch.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /** Saturation and value of the hue rows, from pale to dark. */
    private static final float[][] STRENGTHS = {{0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.45f}};

    private final Paint swatchPaint = new Paint();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[][] swatches;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context, int columns, int initialColor) {
        super(context);
        selectedColor = initialColor;
        columns = Math.max(2, columns);
        swatches = new int[STRENGTHS.length + 1][columns];
        for (int column = 0; column < columns; column++) {
            int gray = 255 - 255 * column / (columns - 1);
            swatches[0][column] = Color.rgb(gray, gray, gray);
            for (int row = 0; row < STRENGTHS.length; row++) {
                float hue = 360f * column / columns;
                swatches[row + 1][column] = Color.HSVToColor(new float[]{hue, STRENGTHS[row][0], STRENGTHS[row][1]});
            }
        }
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    private float cellSize() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / swatches[0].length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int height = inner * swatches.length / swatches[0].length + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        for (int row = 0; row < swatches.length; row++) {
            for (int column = 0; column < swatches[row].length; column++) {
                float left = getPaddingLeft() + column * cell, top = getPaddingTop() + row * cell;
                swatchPaint.setColor(swatches[row][column]);
                canvas.drawRect(left, top, left + cell, top + cell, swatchPaint);
                if (swatches[row][column] == selectedColor) {
                    // A ring that shows on light and dark swatches alike.
                    selectionPaint.setColor(Color.red(selectedColor) + Color.green(selectedColor) + Color.blue(selectedColor) > 382 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(left + 2, top + 2, left + cell - 2, top + cell - 2, selectionPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = cellSize();
        int column = (int) ((event.getX() - getPaddingLeft()) / cell);
        int row = (int) ((event.getY() - getPaddingTop()) / cell);
        if (cell <= 0 || row < 0 || row >= swatches.length || column < 0 || column >= swatches[row].length) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectedColor = swatches[row][column];
            invalidate();
            if (onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(selectedColor);
            }
        }
        return true;
    }

    /**
     * Only FLOWER exists here; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
