package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.StickerBookMagic;
import com.ixviza.stickerwhatsapp.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/** MagicStickerPackDetails started by class: the pack's stickers come from the local backend. */
@RunWith(RobolectricTestRunner.class)
public class MagicStickerPackDetailsTest {
    /** The downloaded pack stays in the process-wide list; the next test starts without it. */
    @After
    public void tearDown() {
        StickerBookMagic.allStickerPacks.clear();
    }

    @Test
    public void showsThePacksStickersFromTheServerAddsThemToWhatsAppAndShares() throws Exception {
        String tray = System.getProperty("stickerwhatsapp.server") + "packs/Squares/tray.webp";
        Intent intent = new Intent().putExtra("sticker_pack", "squares").putExtra("sticker_pack_name", "Squares")
                .putExtra("sticker_pack_tray_icon", tray).putExtra("isAnimated", "1");
        MagicStickerPackDetails activity = Robolectric.buildActivity(MagicStickerPackDetails.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        Waits.until(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, activity.stickerPack.imageUrls.size());
        assertTrue(activity.stickerPack.imageUrls.get(0).endsWith("packs/Squares/1.webp"));

        // Add to WhatsApp downloads the tray and the stickers, stores the pack and asks WhatsApp.
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        Intent chooser = Waits.nextStarted();
        Intent add = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("squares", add.getStringExtra("sticker_pack_id"));
        File folder = new File(activity.getFilesDir(), "squares");
        assertTrue(new File(folder, "squares-trayImage.webp").length() > 0);
        assertTrue(new File(folder, "squares-3.webp").length() > 0);
        assertEquals(4, StickerBookMagic.getAllStickerPacks(activity).get(0).getStickers().size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Squares Stickers For Whatsapp"));
    }
}
