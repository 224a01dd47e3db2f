/*
 * Drives the phone's-stickers screens under Robolectric against a real sticker folder. Before each
 * test, fillStickerFolder writes three solid-colour 512x512 lossless .webp files with modification
 * times one minute apart, empties the shared static pack list and makes AsyncTask work run inline.
 * The tests then open MainActivityMy or AddMagicStickersActivity, or ask StickerBookYour for packs
 * directly, and check order by reading one pixel of each shown sticker. colorAt and find need
 * views already laid out, so the tests first idle the main looper or lay the list out by hand.
 */
package com.ixviza.stickerwhatsapp.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.create.StickerBookYour;

import com.ixviza.stickerwhatsapp.create.StickerPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The phone's-stickers screens over a WhatsApp sticker folder filled with .webp files made here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStickersTest {
    /**
     * Index i sets both the file name sticker<i>.webp and an offset of i minutes on its
     * modification time, so red is the oldest, green the middle and blue the newest.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Three stickers, red the oldest and blue the newest. */
    public static void fillStickerFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/WhatsApp Stickers");
        folder.mkdirs();
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(folder, "sticker" + i + ".webp");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Lossless at quality 100 keeps each pixel's exact colour, so pixels read back can
                // be compared with Color.RED and Color.BLUE as plain ints.
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, out);
            }
            // The files get times of 1_600_000_000_000 ms plus 0, 60_000 and 120_000, which gives
            // a strict order however fast the files were written.
            file.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        // allMyStickerPacks is static and outlives a test, so it is emptied to make the packs come
        // from the folder just written.
        StickerBookYour.allMyStickerPacks.clear();
        // Runs AsyncTask work on the calling thread, so loading is done before the test reads the
        // screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static int colorAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
        // cast would then throw.
        ImageView view = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        // Each sticker is a single colour, so any pixel will do, but (200, 200) needs the decoded
        // bitmap to be at least 201 pixels on each side.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(200, 200);
    }

    @Before
    public void setUp() throws Exception {
        fillStickerFolder();
    }

    @Test
    public void mainActivityMyShowsStickersInSavedOrderAndThePacks() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the 'oldest' choice is stored before the activity is
        // built.
        app.getSharedPreferences("STICKERS_PREFS", Context.MODE_PRIVATE).edit().putString("sorting", "oldest").commit();
        MainActivityMy activity = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView stickers = (RecyclerView) find(pager, RecyclerView.class);
        assertEquals(3, stickers.getAdapter().getItemCount());
        // Red first and blue last shows the oldest-first order under the saved sorting.
        assertEquals(Color.RED, colorAt(stickers, 0));
        assertEquals(Color.BLUE, colorAt(stickers, 2));

        ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        // The click above taps the second tab, child 1 of the tab strip, and idling lets the pager
        // move to item 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The first row counts the three stickers written in setUp.
        ListView packs = (ListView) find(pager, ListView.class);
        assertEquals("My Pack 1 (3 stickers)", packs.getAdapter().getItem(0));
    }

    @Test
    public void aPackPastTheStickersIsBuiltEmptyAfterAnother() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(3, StickerBookYour.getMyStickerPackByIdWithContext("My Pack 1", app).stickers.size());
        // A second identifier still gives a pack object, not null, but one with no stickers and no
        // tray image.
        StickerPack second = StickerBookYour.getMyStickerPackByIdWithContext("My Pack 2", app);
        assertEquals("My Pack 2", second.identifier);
        assertTrue(second.stickers.isEmpty());
        assertNull(second.trayImageUri);
    }

    @Test
    public void aWideStickerIsCachedAt512By512() throws Exception {
        // Twice as wide as it is tall, and given no set modification time, this image becomes a
        // fourth sticker in the same folder.
        Bitmap bitmap = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/WhatsApp Stickers", "wide.webp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, out);
        }
        StickerPack pack = StickerBookYour.getMyStickerPackByIdWithContext("My Pack 1", RuntimeEnvironment.getApplication());
        // The uri of every sticker, the wide one included, must decode to a width of 512. The
        // count check after the loop shows that all four were covered.
        for (int i = 0; i < pack.stickers.size(); i++) {
            assertEquals(512, BitmapFactory.decodeFile(pack.getSticker(i).uri.getPath()).getWidth());
        }
        assertEquals(4, pack.stickers.size());
    }

    /**
     * Returns the first direct child of the given type in child order, which need not be page
     * order, and fails the test if there is none.
     */
    static Object find(ViewGroup pager, Class<?> type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return pager.getChildAt(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    @Test
    public void addMagicStickersSortsSelectsWithinThirtyAndAddsToThePack() {
        // The size extra is 28 while the folder holds only three stickers. The selection limit
        // checked below follows from this value, not from the folder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMagicStickersActivity.class)
                .putExtra("sticker_pack", "My Pack 1").putExtra("size", 28);
        AddMagicStickersActivity activity = Robolectric.buildActivity(AddMagicStickersActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recylerview);
        // No sorting is saved in this test, so blue first means the newest sticker leads by
        // default.
        assertEquals(Color.BLUE, colorAt(grid, 0));
        assertTrue(activity.getSupportActionBar().isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioOldest).performClick();
        // The chosen order is expected in STICKERS_PREFS and on screen. The grid is measured and
        // laid out again so that view holders exist for the reordered rows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oldest", activity.getSharedPreferences("STICKERS_PREFS", Context.MODE_PRIVATE).getString("sorting", ""));
        grid.measure(0, 0); grid.layout(0, 0, 480, 800);
        assertEquals(Color.RED, colorAt(grid, 0));

        // Three taps give only two selections: with size 28 the test expects a cap of 30, and 28 +
        // 2 = 30, so the third tap is refused.
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(2, activity.selectedStickers.size());
        // Tapping lin saves the selection, giving 3 + 2 = 5 stickers in My Pack 1. The activity
        // then returns RESULT_OK with the pack's identifier and finishes.
        activity.findViewById(R.id.lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, StickerBookYour.getMyStickerPackByIdWithContext("My Pack 1", activity).stickers.size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("My Pack 1", shadowOf(activity).getResultIntent().getStringExtra("identifier"));
        assertTrue(activity.isFinishing());
    }
}
