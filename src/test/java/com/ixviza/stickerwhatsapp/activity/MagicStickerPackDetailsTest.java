/*
 * Opens the sticker-pack details screen by class, with the pack passed in intent extras, and reads
 * its stickers from the local backend. The first test adds a pack through the WhatsApp chooser,
 * then shares it. The second adds a pack whose stickers cannot be fetched, and expects that
 * nothing is sent or stored. The third installs a fake WhatsApp package and content provider that
 * report every pack as added. The downloaded pack lands in the static StickerBookMagic list, so it
 * is cleared after each test.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.StickerBookMagic;
import com.ixviza.stickerwhatsapp.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** MagicStickerPackDetails started by class: the pack's stickers come from the local backend. */
@RunWith(RobolectricTestRunner.class)
public class MagicStickerPackDetailsTest {
    /** The downloaded pack stays in the process-wide list; the next test starts without it. */
    @After
    public void tearDown() {
        StickerBookMagic.allStickerPacks.clear();
    }

    /** WhatsApp's whitelist check, answering that it holds every pack. */
    public static class WhatsAppHoldingThePack extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with one row whose result column is 1, whatever pack the URI names.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }
        /**
         * The other provider operations are never reached in these tests, so they return empty
         * values.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Opens the four-sticker Squares pack. The tray address is built from the
     * stickerwhatsapp.server system property with a path appended, so the property must end in a
     * slash. The helper returns only once the grid has an adapter, and checks that the wait
     * indicator has gone.
     */
    private static MagicStickerPackDetails openSquares() {
        String tray = System.getProperty("stickerwhatsapp.server") + "packs/Squares/tray.webp";
        Intent intent = new Intent().putExtra("sticker_pack", "squares").putExtra("sticker_pack_name", "Squares")
                .putExtra("sticker_pack_tray_icon", tray).putExtra("isAnimated", "1");
        MagicStickerPackDetails activity = Robolectric.buildActivity(MagicStickerPackDetails.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        Waits.until(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.please_wait).getVisibility());
        return activity;
    }

    @Test
    public void showsThePacksStickersFromTheServerAddsThemToWhatsAppAndShares() throws Exception {
        MagicStickerPackDetails activity = openSquares();
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, activity.stickerPack.imageUrls.size());
        // Sticker addresses are absolute, taken from the server's pack folder.
        assertTrue(activity.stickerPack.imageUrls.get(0).endsWith("packs/Squares/1.webp"));

        // Add to WhatsApp downloads the tray and the stickers, stores the pack and asks WhatsApp.
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The add intent comes wrapped in a chooser, so the real request is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = Waits.nextStarted();
        Intent add = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("squares", add.getStringExtra("sticker_pack_id"));
        File folder = new File(activity.getFilesDir(), "squares");
        // File.length() returns 0 for a missing file, so these checks prove both that each file
        // exists and that it has content.
        assertTrue(new File(folder, "squares-trayImage.webp").length() > 0);
        assertTrue(new File(folder, "squares-3.webp").length() > 0);
        assertEquals(4, StickerBookMagic.getAllStickerPacks(activity).get(0).getStickers().size());

        // A RoboMenuItem with the share id triggers sharing without the options menu being
        // inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Squares Stickers For Whatsapp"));
    }

    @Test
    public void aPackWhoseStickersNoneCanBeFetchedIsNotSentToWhatsApp() {
        String tray = System.getProperty("stickerwhatsapp.server") + "packs/Squares/tray.webp";
        // The backend has no stickers for the pack id gone, so the screen loads a pack with no
        // image addresses.
        Intent intent = new Intent().putExtra("sticker_pack", "gone").putExtra("sticker_pack_name", "Gone")
                .putExtra("sticker_pack_tray_icon", tray).putExtra("isAnimated", "1");
        MagicStickerPackDetails activity = Robolectric.buildActivity(MagicStickerPackDetails.class, intent).setup().get();
        View add = activity.findViewById(R.id.add_to_whatsapp_button);
        // The add button becomes visible only after the pack object exists, so the test waits for
        // both before clicking.
        Waits.until(() -> activity.stickerPack != null && add.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.stickerPack.imageUrls.size());

        add.performClick();
        Waits.until(() -> "Error, Go Back And Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // A null next-started intent means no chooser or WhatsApp request was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(StickerBookMagic.getAllStickerPacks(activity).isEmpty());
    }

    @Test
    public void aPackThatWhatsAppHoldsShowsAlreadyAddedInPlaceOfTheAddButton() {
        ProviderInfo check = new ProviderInfo();
        check.authority = "com.whatsapp.provider.sticker_whitelist_check";
        check.packageName = "com.whatsapp";
        check.name = WhatsAppHoldingThePack.class.getName();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        whatsApp.providers = new ProviderInfo[]{check};
        // The package manager must report a WhatsApp package that declares the provider.
        // Registering the provider under the same authority then routes the screen's whitelist
        // query to the fake above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        Robolectric.setupContentProvider(WhatsAppHoldingThePack.class, check.authority);

        MagicStickerPackDetails activity = openSquares();
        // The already-added check runs after the pack loads, so this wait comes after openSquares
        // returns.
        Waits.until(() -> activity.findViewById(R.id.already_added_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
    }
}
