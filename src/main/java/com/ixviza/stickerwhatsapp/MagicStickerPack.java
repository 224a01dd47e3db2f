package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.create.ImageManipulationNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A user-made sticker pack, kept by StickerBookNew and stored as JSON by DataArchiverNew. Sticker
 * file names are numbers that are never reused, the tray is served under "trayimage", and
 * stickersAddedIndex (WhatsApp's image_data_version) changes on every add and delete. The Context
 * handed in is never kept, since Gson writes every field.
 */
public class MagicStickerPack {

    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String iosAppStoreLink = "";
    public String androidPlayStoreLink;
    public boolean avoidCache;
    public int stickersAddedIndex;
    public boolean isWhite;
    public Uri trayImageUri;
    public final List<MagicSticker> stickers = new ArrayList<>();

    public MagicStickerPack(String identifier, String name, String publisher, String publisherEmail, String publisherWebsite,
                            String privacyPolicyWebsite, String licenseAgreementWebsite, Context context, String androidPlayStoreLink) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public List<MagicSticker> getStickers() {
        return stickers;
    }

    public MagicSticker getSticker(int position) {
        return stickers.get(position);
    }

    public MagicSticker getStickerById(int id) {
        for (MagicSticker sticker : stickers)
            if (sticker.imageFileName.equals(String.valueOf(id)))
                return sticker;
        return null;
    }

    public Uri getTrayImageUri() {
        return trayImageUri;
    }

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    /**
     * Converts the source to a 96x96 WebP in the pack's folder; a new tray overwrites the old file.
     */
    public void addTrayImage(Context context, String identifier, Uri source) {
        trayImageUri = ImageManipulationNew.convertIconTrayToWebP(source, identifier, "trayimage", context);
        trayImageFile = "trayimage";
    }

    /**
     * Converts the source to a 512x512 WebP named after the next number.
     */
    public void addSticker(Uri source, Context context) {
        stickersAddedIndex++;
        String id = String.valueOf(stickersAddedIndex);
        stickers.add(new MagicSticker(id, ImageManipulationNew.convertImageToWebP(source, identifier, id, context), new ArrayList<>()));
    }

    /**
     * Drops the entry and its .webp from the pack's folder.
     */
    public void deleteSticker(MagicSticker sticker) {
        stickers.remove(sticker);
        new File(sticker.getUri().getPath()).delete();
    }
}
