package j.c.a;

import android.net.Uri;

import java.util.List;

/** One sticker of a {@link StickerPack}: its file name in the pack, its file and its emojis. */
public class Sticker {
    public String imageFileName;
    public Uri uri;
    public List<String> emojis;

    public Sticker(String imageFileName, Uri uri, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.uri = uri;
        this.emojis = emojis;
    }
}
