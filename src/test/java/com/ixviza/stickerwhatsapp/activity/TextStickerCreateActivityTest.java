/*
 * Drives the text sticker screen under Robolectric and checks its visible effects: styled text
 * cells, category and search backgrounds, the size counter, the ad card, and saving selected cells
 * into a stored pack. Each test stores one pack through openOn, which writes the sticker book and
 * opens the screen on that pack's identifier. Main-looper idles and the until polls stand between
 * a user action and its check, because cell updates, image loads and saving finish later. Glide is
 * torn down after each test so no loader carries over to the next application.
 */
package com.ixviza.stickerwhatsapp.activity;

import static com.ixviza.stickerwhatsapp.Waits.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicStickerPackTest;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.CategoryAdapterNew;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.create.TextObjectNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The text sticker maker, started as the pack screen starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerCreateActivityTest {

    /** Glide outlives the test's application; the next test gets a fresh one. */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Covers one path from typing to saving. The cell list is the activity's own list, so later
     * checks see every change the clicks make to it.
     */
    @Test
    public void stylesTextOnBackgroundsAndSavesTheSelectedIntoThePack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pack is made in memory and exists only in the stored book that openOn writes; the
        // later checks read the book again.
        TextStickerCreateActivity activity = openOn(new MagicStickerPack("text1", "Words", "me", "", "", "", "", app, ""));
        RecyclerView grid = activity.findViewById(R.id.gridView);
        RecyclerView categories = activity.findViewById(R.id.recyclerViewCategories_1);
        ArrayList<TextObjectNew> cells = activity.textObjects;

        ((EditText) activity.findViewById(R.id.et_name)).setText("Hi there");
        // The typed text reaches the cells only after queued main-thread work runs, so the looper
        // is drained before the grid is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid shows 16 cells, and the last cell at index 15 already carries the typed words.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals("Hi there", cells.get(15).text);

        // The fourth category row is clicked. Every cell then has category id "2" and a background
        // index below 3, which shows the click restyled the whole grid and not one cell.
        categories.getChildAt(3).performClick();
        for (TextObjectNew cell : cells) {
            assertEquals("2", cell.category.getId());
            assertTrue(cell.backgroundimageId < 3);
        }

        // The first category row opens a search dialog instead of changing backgrounds, so the
        // latest shown dialog is the one to use.
        categories.getChildAt(0).performClick();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        EditText word = search.findViewById(R.id.edt_search);
        // An empty search sets an error on the field and sends no request; the background of cell
        // 0 stays null to show that nothing was loaded.
        search.findViewById(R.id.btn_search).performClick();
        assertNotNull(word.getError());
        assertNull(cells.get(0).getPixaBackground());
        word.setText("sky");
        search.findViewById(R.id.btn_search).performClick();
        // The search for "sky" completes off the click, so the test polls until the first cell has
        // a downloaded background.
        until(() -> cells.get(0).getPixaBackground() != null);
        // Refresh is clicked after the first results have arrived, and cell 5 must then also have
        // a downloaded background.
        activity.findViewById(R.id.iv_refresh).performClick();
        assertNotNull(cells.get(5).getPixaBackground());

        TextView size = activity.findViewById(R.id.txt_size_count);
        // A single minus click shows 40. Clicking the size label afterwards shows 50, so the label
        // sets a value of its own.
        activity.findViewById(R.id.txt_size_minus).performClick();
        assertEquals("40", size.getText().toString());
        activity.findViewById(R.id.txt_size).performClick();
        assertEquals("50", size.getText().toString());
        // Starting from 50 and taking ten per click, four clicks reach 10. The test expects 10 and
        // the minimum toast, so the fifth click must stay at 10 and warn.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.txt_size_minus).performClick();
        }
        assertEquals("10", size.getText().toString());
        assertEquals("This is minimum size", ShadowToast.getTextOfLatestToast());

        // A save with no cell selected must only warn. The later selection and save prove the
        // screen stays usable after the warning.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Please click on any sticker(s) to select it", ShadowToast.getTextOfLatestToast());
        // The looper is drained so the grid has laid out its child views before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking two cells selects them. The saved pack should then hold exactly these two
        // stickers.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        activity.findViewById(R.id.save).performClick();
        // The save runs asynchronously and ends by finishing the activity, so finishing is the
        // signal to poll on.
        until(activity::isFinishing);
        // The screen reports result code 2 to its caller after a successful save.
        assertEquals(2, shadowOf(activity).getResultCode());
        // The pack is looked up after StickerBookNew.init, so the counts and files come from the
        // book as init leaves it and not from the activity's list.
        StickerBookNew.init(app);
        MagicStickerPack pack = StickerBookNew.getStickerPackById("text1");
        assertEquals(2, pack.getStickers().size());
        // Each saved sticker is a 512-pixel-wide image. The tray image written alongside it is 96
        // pixels wide.
        assertEquals(512, BitmapFactory.decodeFile(pack.getStickers().get(1).getUri().getPath()).getWidth());
        assertEquals(96, BitmapFactory.decodeFile(pack.getTrayImageUri().getPath()).getWidth());
    }

    /**
     * The pack already holds 30 stickers and a tray image before the screen opens.
     */
    @Test
    public void savingIntoAFullPackStopsAfterOneSticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagicStickerPack full = new MagicStickerPack("text2", "Full", "me", "", "", "", "", app, "");
        Uri image = MagicStickerPackTest.image(app, "full", android.graphics.Color.BLUE);
        full.addTrayImage(app, "text2", image);
        for (int i = 0; i < 30; i++) {
            full.addSticker(image, app);
        }
        TextStickerCreateActivity activity = openOn(full);
        RecyclerView grid = activity.findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // Two cells are selected for a pack that is already at 30 stickers.
        activity.findViewById(R.id.save).performClick();
        until(activity::isFinishing);
        assertEquals("Maximum 30 Stickers Allowed, Go Back And Click Create Sticker Pack To Create More", ShadowToast.getTextOfLatestToast());
        StickerBookNew.init(app);
        // Before the screen opened the pack held 30 stickers; 31 afterwards means the first
        // selected sticker was written and the second was refused with the toast above.
        assertEquals(31, StickerBookNew.getStickerPackById("text2").getStickers().size());
    }

    @Test
    public void theSmallAdIsAskedAgainOnceItsFrequencyIsPassed() {
        Application app = RuntimeEnvironment.getApplication();
        // The ad settings are opened with try-with-resources so they are closed again even if an
        // assertion fails.
        try (AdSettings ads = new AdSettings("TextSticker_small_Native", "text-small-native", 1)) {
            // Setting the small native frequency to 0 is meant to make each opening past the first
            // ask for the ad again.
            UtilsConfig.TextSticker_sNative_fre = 0;
            // An opening that asks for the ad keeps its card until the (no-fill) answer; one
            // that does not ask hides it at once.
            int[] cards = new int[3];
            for (int i = 0; i < cards.length; i++) {
                // Only create() runs, not setup(), so the card's visibility is read as onCreate
                // leaves it, before any later lifecycle step could change it.
                TextStickerCreateActivity activity = Robolectric.buildActivity(TextStickerCreateActivity.class,
                        new Intent(app, TextStickerCreateActivity.class)).create().get();
                cards[i] = activity.findViewById(R.id.card_viewsticker).getVisibility();
            }
            // All three openings keep the card visible, so each one asked for the ad under the
            // zero frequency.
            assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE}, cards);
        }
    }

    /**
     * Reproduces a recycled row. An image load started for the row's old category finishes after
     * the row has been rebound, and the row must keep the newer image.
     */
    @Test
    public void aRecycledCategoryRowKeepsItsNewCategorysImageWhenTheOldLoadArrivesLate() {
        Application app = RuntimeEnvironment.getApplication();
        TextStickerCreateActivity activity = openOn(new MagicStickerPack("text1", "Words", "me", "", "", "", "", app, ""));
        RecyclerView categories = activity.findViewById(R.id.recyclerViewCategories_1);
        ImageView first = categories.getChildAt(0).findViewById(R.id.imageView);
        // The first row's image must be shown before its drawable can serve as the expected
        // bitmap.
        until(() -> first.getDrawable() != null);
        int last = categories.getAdapter().getItemCount() - 1;
        // The last category has no view holder yet, so its image has not been loaded or cached by
        // the visible list.
        assertNull(categories.findViewHolderForAdapterPosition(last));

        // The row is bound to the last category, whose image is still loading, then rebound to
        // the first, whose image is in memory; the first load is then let finish.
        CategoryAdapterNew adapter = activity.categoryAdapter;
        // A holder is created by hand so the test controls each binding, with no recycling by the
        // RecyclerView.
        CategoryAdapterNew.CategoryItemViewHolder holder = adapter.createViewHolder(categories, adapter.getItemViewType(0));
        // Binding to the last category starts a slow load; rebinding at once to category 0 must
        // replace it with the cached image.
        adapter.bindViewHolder(holder, last);
        adapter.bindViewHolder(holder, 0);
        boolean[] lastLoaded = new boolean[1];
        // The same asset path is loaded separately, so the test knows when the old category's
        // image has finished loading.
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + adapter.categories.get(last).getId() + "/0.webp"))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        lastLoaded[0] = true;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        // This waits until the old image has been decoded. The stale load for the holder could
        // deliver from this point on.
        until(() -> lastLoaded[0]);
        // Draining the looper lets any delivery to the holder's image view run before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        // The holder must still show the first category's bitmap, pixel for pixel, and not the
        // late image.
        assertTrue(((BitmapDrawable) holder.imageView.getDrawable()).getBitmap().sameAs(((BitmapDrawable) first.getDrawable()).getBitmap()));
    }

    /** Stores the pack as the only one of the sticker book and opens the screen on it. */
    private static TextStickerCreateActivity openOn(MagicStickerPack pack) {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<MagicStickerPack> packs = new ArrayList<>();
        packs.add(pack);
        // Writing the list makes this pack the only one in the stored book before the screen reads
        // it.
        DataArchiverNew.writeStickerBookJSON(packs, app);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and usable when it is returned.
        return Robolectric.buildActivity(TextStickerCreateActivity.class,
                new Intent(app, TextStickerCreateActivity.class).putExtra("sticker_pack", pack.identifier)).setup().get();
    }
}
