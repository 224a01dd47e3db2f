// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which is not
// served here: shows an image under a crop rectangle the user moves (drag inside) and resizes (drag a
// corner or an edge). Also the crop view of the uCrop stand-in (com.yalantis.ucrop).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the image fitted and centred in a plain View, shades what lies outside the crop rectangle
 * and lets a touch move it or pull its edges, clamped to the image; the library's CropImageView is
 * a FrameLayout that also offers rotation, zoom, fixed aspect ratios, guidelines and an oval
 * shape, none of which this stub has.
 */
public class CropImageView extends View {
    private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchSlop;
    private final float minSize;
    private Bitmap bitmap;
    private int dragging = NONE;
    private float lastX, lastY;

    CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 32 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x99000000);
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage(getWidth(), getHeight());
        invalidate();
    }

    /** The part of the image under the crop rectangle, at the image's own resolution. */
    Bitmap getCroppedImage() {
        // With no image set this throws, where the library's getCroppedImage returns null.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale)));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitImage(width, height);
    }

    /** Fits the image in the view, centred, and puts the crop rectangle over all of it. */
    private void fitImage(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * scale, imageHeight = bitmap.getHeight() * scale;
        imageRect.set((width - imageWidth) / 2, (height - imageHeight) / 2, (width + imageWidth) / 2, (height + imageHeight) / 2);
        // The rectangle starts over the whole image, where the library's default leaves a margin
        // of a tenth of the image on each side.
        cropRect.set(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
        float handle = touchSlop / 3;
        for (float x : new float[]{cropRect.left, cropRect.right}) {
            for (float y : new float[]{cropRect.top, cropRect.bottom}) {
                canvas.drawCircle(x, y, handle, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = grab(x, y);
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
        }
        return false;
    }

    /** Which edges a touch at (x, y) takes hold of: those within reach, else the whole rectangle if inside. */
    private int grab(float x, float y) {
        boolean acrossX = y > cropRect.top - touchSlop && y < cropRect.bottom + touchSlop;
        boolean acrossY = x > cropRect.left - touchSlop && x < cropRect.right + touchSlop;
        int edges = NONE;
        if (acrossX && Math.abs(x - cropRect.left) < touchSlop) {
            edges |= LEFT;
        } else if (acrossX && Math.abs(x - cropRect.right) < touchSlop) {
            edges |= RIGHT;
        }
        if (acrossY && Math.abs(y - cropRect.top) < touchSlop) {
            edges |= TOP;
        } else if (acrossY && Math.abs(y - cropRect.bottom) < touchSlop) {
            edges |= BOTTOM;
        }
        if (edges == NONE && cropRect.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void drag(float dx, float dy) {
        if (dragging == MOVE) {
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if ((dragging & LEFT) != 0) {
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
        }
        if ((dragging & RIGHT) != 0) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        if ((dragging & TOP) != 0) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        }
        if ((dragging & BOTTOM) != 0) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }

    /** The outcome of a crop: where the cropped image was written. */
    public static class CropResult implements Parcelable {
        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };

        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }
    }
}
