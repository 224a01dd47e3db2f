/*
 * Reads string preferences from the app's preference file. It also turns the file URIs that
 * StickerBookYour.getFilePathF returns into PhoneSticker entries sorted by modification time.
 */
package sticker.common.core;

import android.content.Context;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.api.Constants;
import com.ixviza.stickerwhatsapp.create.StickerBookYour;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sticker.common.core.phone.PhoneSticker;

/** Preferences of the phone-sticker screens and the list of the stickers in WhatsApp's folder. */
public class StickerUtils {
    public static int detailsOpenCount;

    public static String getPreference(Context context, String key) {
        // A missing key yields the empty string, so callers can compare the result without a null
        // check.
        return context.getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The .webp stickers of WhatsApp's sticker folder, newest first. */
    public static List<PhoneSticker> loadPhoneStickers(Context context) {
        List<PhoneSticker> stickers = new ArrayList<>();
        for (Uri uri : StickerBookYour.getFilePathF()) {
            stickers.add(new PhoneSticker(new File(uri.getPath())));
        }
        Collections.sort(stickers, new Comparator<PhoneSticker>() {
            @Override
            public int compare(PhoneSticker a, PhoneSticker b) {
                // Comparing b before a orders newest first. Long.compare avoids the overflow a
                // subtraction could hit, and a missing file's lastModified of 0 sorts it last.
                return Long.compare(b.file.lastModified(), a.file.lastModified());
            }
        });
        return stickers;
    }
}
