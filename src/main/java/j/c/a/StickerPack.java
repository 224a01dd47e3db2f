package j.c.a;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack made of stickers already on the phone, served to WhatsApp by StickerContentProviderYour.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile = "trayimage";
    public Uri trayImageUri;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String iosAppStoreLink;
    public String androidPlayStoreLink;
    public List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                       Context context, String androidPlayStoreLink) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageUri = trayImageUri;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The sticker's file name is its number in the pack, which the provider's asset paths carry. */
    public void addSticker(Uri uri) {
        stickers.add(new Sticker(String.valueOf(stickers.size()), uri, new ArrayList<>()));
    }

    public Sticker getSticker(int index) {
        return stickers.get(index);
    }
}
