/*
 * Sticker record holding an image file name, its emojis, a Uri and a size, passed between
 * components as a Parcelable. Only the name, emojis and size are written to a parcel, so a copy
 * rebuilt from a parcel has a null uri. The three-argument constructor leaves size at 0 until
 * setSize is called.
 */
package com.ixviza.stickerwhatsapp;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MagicSticker implements Parcelable {

    public static final Creator<MagicSticker> CREATOR = new Creator<MagicSticker>() {
        @Override
        public MagicSticker createFromParcel(Parcel in) {
            return new MagicSticker(in);
        }

        @Override
        public MagicSticker[] newArray(int size) {
            return new MagicSticker[size];
        }
    };
    public String imageFileName;
    public List<String> emojis;
    public Uri uri;

    public void setSize(long size) {
        this.size = size;
    }

    public long size;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other misreads the parcel.
     */
    public MagicSticker(Parcel in) {
        this.imageFileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.size = in.readLong();
    }

    public MagicSticker(String imageFileName, Uri uri, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
