/*
 * Saves a CustomTextView showing gradient 0 and the text "Hi there" to a WebP file at a given
 * path. The view is measured and laid out at an exact square size first, so that saving has real
 * dimensions. The tests check that a 2000-pixel view still yields a 512-pixel-wide file, and that
 * a path whose folder does not exist yields null.
 */
package com.ixviza.stickerwhatsapp.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A text sticker saved from its view as a 512x512 WebP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomTextViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Exact measure specs and a layout at 0,0 make the view size-by-size, as a parent would lay it
     * out.
     */
    private CustomTextView laidOut(int size) {
        CustomTextView view = new CustomTextView(app);
        view.setGradient(0);
        view.updateText("Hi there");
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        return view;
    }

    @Test
    public void aViewTooLargeForTheDrawingCacheIsStillSavedWithPadding() {
        File file = new File(app.getCacheDir(), "large.webp");
        // The returned value is the file URI of the path it was given, even though the view is far
        // larger than the saved image.
        assertEquals(Uri.fromFile(file), laidOut(2000).saveImage(file.getPath(), true));
        assertEquals(512, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void aStickerThatCannotBeWrittenIsNotReportedSaved() {
        File file = new File(app.getCacheDir(), "missing/small.webp");
        // The cache folder has no "missing" subfolder, so the write cannot succeed and saveImage
        // must return null.
        assertNull(laidOut(200).saveImage(file.getPath(), false));
    }
}
