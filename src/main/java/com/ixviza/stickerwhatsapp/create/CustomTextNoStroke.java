/*
 * TextView that paints its text in up to three passes in onDraw, driven by the static
 * AddNameActivity.isStroke and AddNameActivity.color. When isStroke is set, it draws a shadowed
 * pass and switches the paint to a rounded stroke; a white pass follows, then a fill pass in the
 * chosen color on top. generateBitmapFromText renders the current view into a bitmap of its own
 * size, so it needs a laid-out view with non-zero width and height.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.AddNameActivity;

import java.util.Random;

public class CustomTextNoStroke extends AppCompatTextView {
    public boolean isLargeText = false;


    public CustomTextNoStroke(Context context) {
        super(context);
    }

    public CustomTextNoStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextNoStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks a random gradient entry; nextInt throws if gradients is empty.
     */
    private void randomizeGradient() {
        Integer[] integer = CustomTextViewDataNew.gradients.get(new Random().nextInt(CustomTextViewDataNew.gradients.size()));

    }

    public Bitmap generateBitmapFromText() {
        Bitmap toReturn = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toReturn);
        this.draw(canvas);
        return toReturn;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (AddNameActivity.isStroke) {
            // The shadow offset is shadow_big for large text and shadow_small otherwise;
            // 0xBF000000 is black at about 75% alpha.
            getPaint().setShadowLayer(10f, isLargeText ? getContext().getResources().getDimension(R.dimen.shadow_big) : getContext().getResources().getDimension(R.dimen.shadow_small), isLargeText ? getContext().getResources().getDimension(R.dimen.shadow_big) : getContext().getResources().getDimension(R.dimen.shadow_small), 0xBF000000);
            // Clears any shader so this pass draws the shadow with the paint's plain color.
            getPaint().setShader(null);
            super.onDraw(canvas);
            // Removes the shadow so the stroke and fill passes below cast none.
            getPaint().clearShadowLayer();

            // Draw "stroke"
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeJoin(Paint.Join.ROUND);
            getPaint().setStrokeWidth(isLargeText ? getContext().getResources().getDimension(R.dimen.stroke_big) : getContext().getResources().getDimension(R.dimen.value_10));
        }
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
        super.onDraw(canvas);


        // The fill pass is drawn last so the colored glyph body covers the inner half of the white
        // stroke.
        getPaint().setStyle(Paint.Style.FILL);
        // Both gradient ends are AddNameActivity.color, so the fill is a solid color.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), AddNameActivity.color, AddNameActivity.color, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }


    public void randomizeStyle() {
        randomizeGradient();
        invalidate();
    }

    public void updateText(CharSequence text) {

        // Max lines equals the number of whitespace-separated tokens, e.g. "hello big world" gives
        // 3; leading whitespace adds an empty first token, so " a b" also gives 3.
        setMaxLines(text.toString().split("\\s+").length); // one line per word
        setText(text);
    }

}
