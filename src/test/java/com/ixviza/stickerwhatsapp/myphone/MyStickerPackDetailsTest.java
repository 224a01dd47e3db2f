/*
 * Opens the details of the local pack My Pack 1 after PhoneStickersTest.fillStickerFolder. It then
 * checks the list, the add-to-WhatsApp request, the content provider queries WhatsApp would make
 * at AUTHORITY, and deletion through the confirm dialog. The Config annotation runs the test under
 * a plain Application.
 */
package com.ixviza.stickerwhatsapp.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.create.StickerBookYour;
import com.ixviza.stickerwhatsapp.create.StickerContentProviderYour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A local pack of the phone's stickers: shown, sent to WhatsApp, served to it, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStickerPackDetailsTest {
    /**
     * The add intent hands this authority to WhatsApp, and the provider is registered under the
     * same one below, so the queries reach it.
     */
    static final String AUTHORITY = "com.ixviza.stickerwhatsapp.stickercontentproviderlocal";

    @Test
    public void showsThePackSendsItToWhatsAppWhichQueriesTheProviderAndDeletesIt() throws Exception {
        PhoneStickersTest.fillStickerFolder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStickerPackDetailsActivity.class)
                .putExtra("sticker_pack", "My Pack 1").putExtra("sticker_pack_name", "My Pack 1");
        MyStickerPackDetailsActivity activity = Robolectric.buildActivity(MyStickerPackDetailsActivity.class, intent).setup().get();
        // Idling lets the pack load; the list then shows three stickers and the add button, with
        // the already-added text hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.already_added_text).getVisibility());

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The add goes out for a result with request code 200; the ENABLE_STICKER_PACK intent,
        // wrapped in EXTRA_INTENT, carries the pack id and the authority.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, sent.requestCode);
        Intent add = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("My Pack 1", add.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, add.getStringExtra("sticker_pack_authority"));

        // WhatsApp's queries, at the authority it was given
        Robolectric.setupContentProvider(StickerContentProviderYour.class, AUTHORITY);
        ContentResolver resolver = activity.getContentResolver();
        Uri base = new Uri.Builder().scheme("content").authority(AUTHORITY).build();
        // The pack's metadata names it and gives trayimage as its tray icon file.
        try (Cursor metadata = resolver.query(base.buildUpon().appendPath("metadata").appendPath("My Pack 1").build(), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("My Pack 1", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("trayimage", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // There are three sticker rows, and the last is the file named 2.
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath("My Pack 1").build(), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            assertEquals("2", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        // Both the tray icon and a sticker open as assets with at least one readable byte.
        for (String file : new String[]{"trayimage", "2"}) {
            try (AssetFileDescriptor asset = resolver.openAssetFileDescriptor(base.buildUpon().appendPath("stickers_asset").appendPath("My Pack 1").appendPath(file).build(), "r")) {
                assertTrue(asset.createInputStream().read() >= 0);
            }
        }

        // A sticker name the pack does not hold gives a null descriptor rather than an error.
        assertNull(resolver.openAssetFileDescriptor(base.buildUpon().appendPath("stickers_asset").appendPath("My Pack 1").appendPath("3").build(), "r"));

        // Delete asks first; confirming finishes the activity and removes the pack from
        // StickerBookYour.
        activity.findViewById(R.id.delete_pack_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(StickerBookYour.getAllMyStickerPacks().contains(activity.stickerPack));
    }
}
