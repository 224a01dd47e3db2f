/*
 * Covers the My stickers list: the empty view, and the Create dialog that rejects blank names and
 * opens the new pack's details. It also checks the list row filled from a pack's stickers, and one
 * row holder rebound across packs of different sizes. Packs live in StickerBookNew's static list,
 * which setUp empties before every test.
 */
package com.ixviza.stickerwhatsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicStickerPackTest;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.StickerPackDetailsActivityNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** My stickers lists the packs or the empty view; Create asks a name, makes the pack and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackListActivityNewTest {

    @Before
    public void setUp() {
        // allStickerPacks is static, so each test starts with no packs; AdsCount is stored as 100
        // before any activity is built.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_stickerLy", 0).edit().putInt("AdsCount", 100).commit();
    }

    @Test
    public void createRefusesAnEmptyNameThenOpensTheNewPackWhichTheListShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<StickerPackListActivityNew> controller = Robolectric.buildActivity(StickerPackListActivityNew.class).setup();
        StickerPackListActivityNew activity = controller.get();
        // With no packs, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_sticker).getVisibility());

        activity.findViewById(R.id.topll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edttxt);
        // An empty name sets the required error and keeps the dialog open.
        dialog.findViewById(R.id.create).performClick();
        assertEquals("Pack name is required!", name.getError().toString());
        assertTrue(dialog.isShowing());
        name.setText("   ");
        // Clearing the error first proves that a name of only spaces raises it again, so such a
        // name counts as empty.
        name.setError(null);
        dialog.findViewById(R.id.create).performClick();
        assertEquals("Pack name is required!", name.getError().toString());
        assertTrue(dialog.isShowing());
        // Neither refusal opened anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        name.setText("Cats");
        dialog.findViewById(R.id.create).performClick();
        // Cats opens the details screen with the name and a new pack id of Cats followed by
        // digits, which StickerBookNew can look up.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("Cats", opened.getStringExtra("name"));
        MagicStickerPack pack = StickerBookNew.getStickerPackById(opened.getStringExtra("sticker_pack"));
        assertNotNull(pack);
        assertTrue(pack.identifier.matches("Cats[0-9]+"));

        for (int i = 0; i < 6; i++) {
            // Six stickers fill every thumbnail slot of the row, up to img_sticker5.
            pack.addSticker(MagicStickerPackTest.image(app, "s" + i, Color.rgb(40 * i, 120, 200)), app);
        }
        // The list is refreshed on resume, so after this pause and resume the new pack is listed
        // and the empty view goes.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.no_sticker).getVisibility());
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        // The list gets no size from a window here, so it is measured and laid out at 1080 by 1920
        // to create row holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cats", ((TextView) row.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_sticker5)).getDrawable());

        // Tapping the row opens the same pack's details.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivityNew.class.getName(), details.getComponent().getClassName());
        assertEquals(pack.identifier, details.getStringExtra("sticker_pack"));
    }

    @Test
    public void aRecycledRowShowsTheNextPacksThumbnailsAndAnEmptyPackNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three packs are added, holding 1, 6 and 0 stickers.
        int[] sizes = {1, 6, 0};
        for (int p = 0; p < sizes.length; p++) {
            MagicStickerPack pack = new MagicStickerPack("Pack" + p, "Pack" + p, "me", "", "", "", "", app, "");
            for (int i = 0; i < sizes[p]; i++) {
                pack.addSticker(MagicStickerPackTest.image(app, "p" + p + "s" + i, Color.rgb(40 * i, 80 * p, 200)), app);
            }
            StickerBookNew.addStickerPackExisting(pack);
        }
        StickerPackListActivityNew activity = Robolectric.buildActivity(StickerPackListActivityNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder bound to each pack in turn behaves like a recycled row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        View row = holder.itemView;
        int[] cards = {R.id.card2, R.id.card3, R.id.card4, R.id.card5};
        int[] images = {R.id.img_sticker1, R.id.img_sticker2, R.id.img_sticker3, R.id.img_sticker4, R.id.img_sticker5};

        // With one sticker, the second card is INVISIBLE.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.card2).getVisibility());
        // With six stickers, cards two to five are visible again after the one-sticker pack hid
        // card two.
        adapter.bindViewHolder(holder, 1);
        for (int card : cards) {
            assertEquals(View.VISIBLE, row.findViewById(card).getVisibility());
        }
        // For the empty pack every thumbnail is cleared, so none is left over from the six-sticker
        // pack.
        adapter.bindViewHolder(holder, 2);
        for (int image : images) {
            assertNull(((ImageView) row.findViewById(image)).getDrawable());
        }
    }
}
