package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MagicStickerPackDetails started by class: the pack's stickers come from the local backend. */
@RunWith(RobolectricTestRunner.class)
public class MagicStickerPackDetailsTest {
    @Test
    public void showsThePacksStickersFromTheServer() throws Exception {
        Intent intent = new Intent().putExtra("sticker_pack", "squares").putExtra("sticker_pack_name", "Squares")
                .putExtra("sticker_pack_tray_icon", "").putExtra("isAnimated", "1");
        MagicStickerPackDetails activity = Robolectric.buildActivity(MagicStickerPackDetails.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, activity.stickerPack.imageUrls.size());
        assertTrue(activity.stickerPack.imageUrls.get(0).endsWith("packs/Squares/1.webp"));
    }
}
