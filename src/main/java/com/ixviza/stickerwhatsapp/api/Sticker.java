/*
 * Parcelable holder for one sticker's file name, full path, byte size and emoji list.
 * writeToParcel and the Parcel constructor handle the four values in one fixed order (name, path,
 * emojis, size); changing one side without the other mixes up values after a Parcel round trip.
 */
package com.ixviza.stickerwhatsapp.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Sticker implements Parcelable {
    public String imageFileName;
    public String fullPath;
    public long size;
    public List<String> emojis;

    public Sticker(Parcel in) {
        imageFileName = in.readString();
        fullPath = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();

    }

    /**
     * size is not set here and stays 0; a null emoji list becomes an empty one, so writeStringList
     * and later readers always get a list.
     */
    public Sticker(String imageFileName, String fullPath, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.fullPath = fullPath;
        if (emojis == null) {
            this.emojis = new ArrayList<>();
        } else {
            this.emojis = emojis;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeString(fullPath);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }


    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };


}
