/*
 * Turns images picked for a sticker pack into WebP files in a per-pack folder under the app's
 * files directory, and supplies two bitmap effects, an outline and a drop shadow.
 * convertImageToWebP resets the shared sampleSize counter and then calls compressImage, which
 * increments it on each call. compressImage steps the quality down, and if the file is still too
 * large it calls itself again so the next decode is coarser. The conversion methods return the
 * input Uri on any failure and the effect methods return the input bitmap, so a caller can't tell
 * failure from success by the returned type.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixviza.stickerwhatsapp.ImageCompressMagic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Helper methods for WebP conversion and bitmap effects.
 */
public class ImageManipulationNew {

    /**
     * Static counter shared by every conversion. convertImageToWebP sets it to 0, the first
     * compressImage call raises it to 1 (a full-size decode), and each recursive call adds one.
     * Two conversions running at once would change each other's value.
     */
    public static int sampleSize;

    /**
     * Convert the icon tray to WebP format
     */
    public static Uri convertIconTrayToWebP(Uri givenImage, String packname, String givenRandomID, Context givenContext){
        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(givenContext.getContentResolver(), givenImage);
            // Run on the pack folder before a file is opened inside it.
            ImageCompressMagic.magicDirChecker(givenContext.getFilesDir() + "/" + packname);
            // The file path follows the pattern files dir / pack / pack-id.webp. For example, pack
            // "cats" and id "7" give .../cats/cats-7.webp.
            String tempFile = givenContext.getFilesDir() + "/" + packname + "/" + packname + "-" + givenRandomID + ".webp";
            FileOutputStream out = new FileOutputStream(tempFile);
            // The tray image is forced to 96×96 whatever its aspect ratio, then encoded at quality
            // 75.
            Bitmap trayImage = Bitmap.createScaledBitmap(image, 96, 96, true);
            trayImage.compress(Bitmap.CompressFormat.WEBP, 75, out);
            out.close();

            return Uri.fromFile(new File(tempFile));

        }
        catch (Throwable e) {
            e.printStackTrace();
            return givenImage;
        }
    }

    /**
     * Convert images to WEBP format!!
     */
    public static Uri convertImageToWebP(Uri givenImage, String packname, String givenRandomID, Context givenContext){
        // Reset so the first compressImage pass decodes the image with an inSampleSize of 1.
        sampleSize = 0;
        try {
            ImageCompressMagic.magicDirChecker(givenContext.getFilesDir() + "/" + packname);
            String tempFile = givenContext.getFilesDir() + "/" + packname + "/" + packname + "-" + givenRandomID + ".webp";
            // The Uri's path is treated as a file path, so the Uri must point to a local file. If
            // it does not, decoding yields null and the conversion fails.
            File originalFile = new File(givenImage.getPath());
            // A failed conversion gives the image back, as any other failure here does.
            if (ImageManipulationNew.compressImage(originalFile, 100, tempFile) == null) return givenImage;
            return Uri.fromFile(new File(tempFile));

        }
        catch (Throwable e) {
            e.printStackTrace();
            return givenImage;
        }
    }

    /**
     * Helper for reducing the file size using format change; null when the image can't be
     * decoded or written
     */
    public static File compressImage(File file, int quality, String compressed_file_path) {
        // Each call, including each recursive retry, raises the sample size by one for its own
        // decodes.
        sampleSize++;
        try {
            FileOutputStream out = new FileOutputStream(compressed_file_path);
            // Seeded at 100000 so the loop test passes on the first pass: 100000/1000 is 100.
            // Integer division means the loop stops only once the output is below 100,000 bytes
            // (99,999/1000 is 99).
            int maxSize = 100000;
            try {
                ByteArrayOutputStream byteArrayOutputStream = null;
                while ((maxSize / 1000) >= 100) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    //Setting inSampleSize value allows to load a scaled down version of the original image
                    options.inSampleSize = sampleSize;
                    //Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // Any size other than 512×512 is stretched to 512×512.
                    if (scaledBitmap.getHeight() != 512 || scaledBitmap.getWidth() != 512)
                        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 512, 512, true);
                    // Quality runs 100, 90, … 0, so a pass gets at most eleven encodes.
                    scaledBitmap.compress(Bitmap.CompressFormat.WEBP, quality, byteArrayOutputStream);
                    maxSize = byteArrayOutputStream.toByteArray().length;
                    quality -= 10;
                    // Quality reaches -10 right after the quality-0 encode. If even that is still
                    // 100,000 bytes or more, it is written out and the method calls itself with
                    // quality 100. The next call's sampleSize increment then decodes a coarser
                    // source; the platform rounds inSampleSize down to a power of two. The
                    // recursive call reopens the path, so the earlier file content is replaced.
                    if (quality == -10) {
                        out.write(byteArrayOutputStream.toByteArray());
                        out.close();
                        // Still too large at every quality: retry with a larger sample size
                        return compressImage(file, 100, compressed_file_path);
                    }
                }
                // Reached when an encode finally drops below 100,000 bytes; that encode's bytes
                // become the file.
                out.write(byteArrayOutputStream.toByteArray());
                out.close();
            } finally {
                out.flush();
                out.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        // A non-null result means a file was written at the given path.
        return new File(compressed_file_path);
    }


    /**
     * Return modified bitmap (white stroke)
     */
    public static Bitmap giveBor(Bitmap bitmap) {
        // The output is 20 px larger in both directions, leaving a 10 px band on each side. For a
        // 100×50 bitmap, the output is 120×70 and the matrix scales by 1.2 and 1.4.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap outputBmp = Bitmap.createBitmap(width + 20, height + 20, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBmp);
            Matrix matrix = new Matrix();

            matrix.setScale((width + 20f) / width, (height + 20f) / height);

            // Draws a stretched copy that fills the whole enlarged canvas. This copy supplies the
            // silhouette that becomes the outline.
            canvas.drawBitmap(bitmap, matrix, null);

            // SRC_ATOP paints white only where pixels are already present, turning the stretched
            // copy into a white silhouette with the same alpha.
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            // The original is drawn unscaled at (10,10) over the silhouette. Only the parts of the
            // white shape that extend beyond it stay visible, forming the outline.
            canvas.drawBitmap(bitmap, 10, 10, null);
            return outputBmp;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Apply the shadow and return the modified bitmap
     */
    public static Bitmap giveSha(Bitmap originalBitmap, int h, int w, int shadowColor, int shadowRadius, float dx, float dy) {
        try {
            // ALPHA_8 holds only coverage. The shadow colour comes from the paint when this mask
            // is drawn.
            Bitmap shadow = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Matrix scaleToFit = new Matrix();
            RectF src = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            RectF dst = new RectF(0, 0, w - dx, h - dy);
            // Fits the image into a box reduced by the offset, so the shifted shadow still fits
            // inside w×h. For example, with w=h=512 and dx=dy=10 the box is 502×502. A 1000×500
            // image then scales by 0.502 to 502×251 and sits 125.5 px down.
            scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

            Matrix dropShadow = new Matrix(scaleToFit);
            dropShadow.postTranslate(dx, dy);
            Canvas maskCanvas = new Canvas(shadow);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskCanvas.drawBitmap(originalBitmap, scaleToFit, paint);

            // With SRC_OUT, the shifted copy keeps its alpha only where the first draw left none.
            // The mask therefore holds the offset edge that the image itself will not cover.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            maskCanvas.drawBitmap(originalBitmap, dropShadow, paint);


            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(shadowColor);
            paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            paint.setFilterBitmap(true);

            Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(dest);
            // Drawing an alpha-only bitmap tints it with the paint colour, and the mask filter
            // blurs it by shadowRadius.
            c.drawBitmap(shadow, 0, 0, paint);


            // The image is drawn over the blurred shadow at its unshifted fitted position.
            c.drawBitmap(originalBitmap, scaleToFit, null);
            // The mask is recycled once drawn because nothing else uses it.
            shadow.recycle();
            return dest;
        } catch (Exception e) {
            // Any failure, such as a bad size or radius, returns the input bitmap unchanged.
            return originalBitmap;
        }
    }

}
