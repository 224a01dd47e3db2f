package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MagicStickerPack;

import java.util.ArrayList;

/**
 * A pack made of stickers already on the phone, served to WhatsApp by StickerContentProviderYour:
 * its tray and stickers are the files as given, not converted copies.
 */
public class StickerPack extends MagicStickerPack {

    public StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                       Context context, String androidPlayStoreLink) {
        super(identifier, name, publisher, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, context, androidPlayStoreLink);
        this.trayImageUri = trayImageUri;
        this.trayImageFile = "trayimage";
    }

    /** The sticker's file name is its number in the pack, which the provider's asset paths carry. */
    public void addSticker(Uri uri) {
        stickers.add(new MagicSticker(String.valueOf(stickers.size()), uri, new ArrayList<>()));
    }
}
