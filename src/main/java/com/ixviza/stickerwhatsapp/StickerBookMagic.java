package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;

import java.util.ArrayList;

/**
 * The server packs sent to WhatsApp. They are stored as JSON in the prefs StickerMakerServer under
 * "stickerbook", where DataFetcherServer.readStickerPackJSON reads them back.
 */
public class StickerBookMagic {

    public static ArrayList<StickerPackServer> allStickerPacks = new ArrayList<>();

    /**
     * A pack downloaded again replaces the one kept under its identifier.
     */
    public static void addStickerPackExisting(StickerPackServer pack) {
        ArrayList<StickerPackServer> packs = getAllStickerPacks(pack.context);
        for (int i = packs.size() - 1; i >= 0; i--) {
            if (packs.get(i).identifier.equals(pack.identifier)) {
                packs.remove(i);
            }
        }
        packs.add(pack);
        String json = new GsonBuilder().registerTypeAdapter(Uri.class, new DataArchiverNew.UriSerializer()).create().toJson(packs);
        pack.context.getSharedPreferences("StickerMakerServer", Context.MODE_PRIVATE).edit().putString("stickerbook", json).apply();
    }

    /**
     * Loads the stored packs when none are in memory, e.g. in WhatsApp's call to the provider.
     */
    public static ArrayList<StickerPackServer> getAllStickerPacks(Context context) {
        if (allStickerPacks.isEmpty()) {
            ArrayList<StickerPackServer> stored = DataFetcherServer.readStickerPackJSON(context);
            if (stored != null) {
                allStickerPacks = stored;
            }
        }
        return allStickerPacks;
    }
}
