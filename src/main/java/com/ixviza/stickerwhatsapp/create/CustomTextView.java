/*
 * TextView that renders styled sticker text and saves it as an image. randomizeStyle picks a
 * random gradient and font from CustomTextViewDataNew, and onDraw draws a shadow pass, a white
 * rounded stroke pass and a gradient fill pass. saveImage captures the drawing cache or a fresh
 * render, optionally pads it, scales it to 512×512 and writes WebP at quality 70, returning a file
 * Uri or null on failure. gradientColors must be set by randomizeStyle or setGradient before the
 * first draw, because onDraw reads its first two entries.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixviza.stickerwhatsapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class CustomTextView extends AppCompatTextView {
    /**
     * Top and bottom colors of the fill gradient; onDraw uses only indices 0 and 1.
     */
    public Integer[] gradientColors;
    public boolean isLargeText = false;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Bitmap generateBitmapFromText() {
        Bitmap toReturn = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toReturn);
        this.draw(canvas);
        return toReturn;
    }

    private void randomizeFont() {
        Typeface font = CustomTextViewDataNew.fonts[new Random().nextInt(CustomTextViewDataNew.fonts.length)];
        setTypeface(font);
    }

    private void randomizeGradient() {
        gradientColors = CustomTextViewDataNew.gradients.get(new Random().nextInt(CustomTextViewDataNew.gradients.size()));
    }

    /**
     * Scales to 512×512 whatever the source aspect ratio, so non-square text is stretched; any
     * failure while writing returns null instead of a Uri.
     */
    private Uri saveBitmapMaker(Bitmap endBitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            endBitmap = Bitmap.createScaledBitmap(endBitmap, 512, 512, true);
            endBitmap.compress(Bitmap.CompressFormat.WEBP, 70, out);
            out.flush();
            out.close();
            endBitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(new File(path));
    }

    @Override
    public void onDraw(Canvas canvas) {
        getPaint().setShadowLayer(10f, isLargeText ? getContext().getResources().getDimension(R.dimen.shadow_big) : getContext().getResources().getDimension(R.dimen.shadow_small), isLargeText ? getContext().getResources().getDimension(R.dimen.shadow_big) : getContext().getResources().getDimension(R.dimen.shadow_small), 0xBF000000);
        getPaint().setShader(null);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();

        // Draw "stroke"
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is stroke_big for large text and stroke_samll otherwise.
        getPaint().setStrokeWidth(isLargeText ? getContext().getResources().getDimension(R.dimen.stroke_big) : getContext().getResources().getDimension(R.dimen.stroke_samll));
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
        super.onDraw(canvas);


        getPaint().setStyle(Paint.Style.FILL);
        // The fill gradient runs vertically from gradientColors[0] at the top of the view to
        // gradientColors[1] at the bottom.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
    /**
     * Shifts src right and down by the padding, then adds the same padding again on the right and
     * bottom; e.g. a 200×100 src with 35,35 becomes 270×170, with the image drawn at (35,35).
     */
    public Bitmap pad(Bitmap src, int padding_x, int padding_y) {
        int outputimage_width = src.getWidth() +  padding_x;
        int outputimage_height = src.getHeight()+ padding_y ;
        Bitmap outputimage = Bitmap.createBitmap(outputimage_width,outputimage_height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputimage);
        canvas.drawBitmap(src,padding_x, padding_y, null);
        Bitmap newBitmap = Bitmap.createBitmap(outputimage.getWidth() + padding_x, outputimage.getHeight() +padding_y, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        c.drawBitmap(outputimage, 0, 0, null);

        return newBitmap;
    }


    public void randomizeStyle() {
        randomizeGradient();
        randomizeFont();
        invalidate();
    }

    /**
     * Enables and builds the drawing cache before reading it; if the cache comes back null, the
     * view is drawn into a new bitmap instead.
     */
    public Uri saveImage(String path, boolean isPadding) {
        Uri uri;
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        try {
            Bitmap myBmp = this.getDrawingCache();
            if (myBmp == null) {
                myBmp = generateBitmapFromText();
            }
            // Padding happens before scaling, so the 35-pixel margins shrink or grow with the
            // 512×512 resize.
            if (isPadding) myBmp = pad(myBmp, 35, 35);
            uri = saveBitmapMaker(myBmp, path);
            // Recycles the captured bitmap after saving, then drops the drawing cache.
            myBmp.recycle();
            this.destroyDrawingCache();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }

    }

    public void setFont(Typeface font) {
        setTypeface(font);
    }

    /**
     * index must lie within CustomTextViewDataNew.gradients, or get throws.
     */
    public void setGradient(int index) {
        gradientColors = CustomTextViewDataNew.gradients.get(index);
    }

    public void updateText(CharSequence text) {
        // Max lines equals the number of whitespace-separated tokens, e.g. "good morning" gives 2
        // lines.
        setMaxLines(text.toString().split("\\s+").length); // one line per word
        setText(text);
    }

}
