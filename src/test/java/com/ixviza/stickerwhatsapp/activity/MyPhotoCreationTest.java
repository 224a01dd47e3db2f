/*
 * Checks the saved-creations grid and the status pager it opens, using JPEG files written into the
 * external-storage folder named app_name plus "/Magic Status/". The screen is first built with
 * nothing saved, then rebuilt after three files are written. One file is deleted from the grid and
 * another from the pager, and the grid screen is then cycled through stop and restart before its
 * count is checked again. The plain Application in @Config takes the place of the app's own
 * application class here.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.statuswa.StatusPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The saved creations: the grid, its share and delete, and the pager it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotoCreationTest {

    /**
     * Writes a 64×64 bitmap of one colour as a JPEG at quality 90 and returns the file;
     * try-with-resources closes the stream even if compress throws.
     */
    static File saveCreation(File folder, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Asserts that the intent is a chooser and returns the intent wrapped in its EXTRA_INTENT, or
     * null if there is none.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsCreationsOpensThePagerSharesRepostsAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This screen is built before any file exists, so the empty-state view must be visible.
        MyPhotoCreationActivity empty = Robolectric.buildActivity(MyPhotoCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/Magic Status/");
        // mkdirs also creates the app-name parent, and its boolean result is not needed.
        folder.mkdirs();
        saveCreation(folder, "a.jpg", Color.RED);
        saveCreation(folder, "b.jpg", Color.GREEN);
        saveCreation(folder, "c.jpg", Color.BLUE);
        ActivityController<MyPhotoCreationActivity> creations = Robolectric.buildActivity(MyPhotoCreationActivity.class).setup();
        MyPhotoCreationActivity activity = creations.get();
        // Lets any posted loading finish before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());

        View first = grid.getChildAt(0);
        first.findViewById(R.id.imgShare).performClick();
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Shares go out as content URIs rather than file URIs.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // photoPaths is static; the first path is read before the delete so the file's removal can
        // be checked afterwards.
        String firstPath = MyPhotoCreationActivity.photoPaths.get(0);
        first.findViewById(R.id.imgDelete).performClick();
        assertFalse(new File(firstPath).exists());
        assertEquals(2, grid.getAdapter().getCount());

        // The grid lays out again after the delete, so its children are read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusPagerActivity.class.getName(), open.getComponent().getClassName());
        // Position 1 is the last of the two remaining items, so the pager shows 1 + 1 = 2 out of
        // 2.
        assertEquals(1, open.getIntExtra("position", -1));

        StatusPagerActivity pager = Robolectric.buildActivity(StatusPagerActivity.class, open).setup().get();
        TextView pageNumber = pager.findViewById(R.id.txt_page_number);
        assertEquals("2/2", pageNumber.getText().toString());
        pager.findViewById(R.id.txt_share).performClick();
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(pager).getNextStartedActivity()).getAction());
        pager.findViewById(R.id.txt_repost).performClick();
        // Repost targets WhatsApp by setting the package on the wrapped intent.
        assertEquals("com.whatsapp", chosen(shadowOf(pager).getNextStartedActivity()).getPackage());

        String shownPath = pager.imageList.get(1);
        pager.findViewById(R.id.txt_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(new File(shownPath).exists());
        assertEquals(1, pager.imageList.size());
        // Three files, minus one deleted from the grid and one from the pager, leaves one.
        assertEquals(1, folder.listFiles().length);
        // Takes the grid screen through stop and restart so that, once back in front, it shows the
        // one file left after the pager's delete.
        creations.pause().stop().restart().start().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }
}
