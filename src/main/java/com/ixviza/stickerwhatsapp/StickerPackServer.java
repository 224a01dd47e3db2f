package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A backend pack whose files StickerPackActivity downloaded: kept by StickerBookMagic and served
 * to WhatsApp by StickerContentProvider. Its tray is served under "trayimage" and its stickers
 * under their numbers, as for MagicStickerPack.
 */
public class StickerPackServer extends MagicStickerPack {

    /** The sticker image URLs the backend listed (MagicStickerPackDetails). */
    public List<String> imageUrls;
    /** Not stored: StickerBookMagic writes the book with it. */
    public transient Context context;

    public StickerPackServer(String identifier, String name, String publisher, String publisherEmail, String publisherWebsite,
                             String privacyPolicyWebsite, String licenseAgreementWebsite, Context context, String androidPlayStoreLink, String animated) {
        super(identifier, name, publisher, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, context, androidPlayStoreLink);
        this.context = context.getApplicationContext();
    }

    /**
     * False when the file is not there.
     */
    public boolean setTrayImageFile(File file) {
        if (!file.isFile()) {
            return false;
        }
        trayImageUri = Uri.fromFile(file);
        trayImageFile = "trayimage";
        return true;
    }

    /**
     * Downloads the tray from url into path.
     */
    public boolean setTrayImageFile(String url, String path) {
        return ImageCompressMagic.SaveWebImage(url, path) && setTrayImageFile(new File(path));
    }

    public void setStickers(ArrayList<MagicSticker> stickers) {
        getStickers().addAll(stickers);
    }
}
