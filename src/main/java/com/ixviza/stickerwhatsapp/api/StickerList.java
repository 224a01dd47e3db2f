/*
 * Parcelable summary of one sticker pack: identifier, name, five preview image strings, a category
 * icon, the file count as text, and downloaded and whitelisted flags.
 */
package com.ixviza.stickerwhatsapp.api;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerList implements Parcelable {
    public String identifier;
    public String name;
    public String img_1;
    public String img_2;
    public String img_3;
    public String img_5;
    /**
     * img_5 is declared before img_4, but both parcel methods use number order img_1 to img_5, and
     * only that order matters.
     */
    public String img_4;
    public String category_icon;
    public String totalFiles;
    public boolean isDownloaded;
    public boolean isWhitelisted;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both methods.
     */
    public StickerList(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        img_1 = in.readString();
        img_2 = in.readString();
        img_3 = in.readString();
        img_4 = in.readString();
        img_5 = in.readString();
        category_icon = in.readString();
        totalFiles = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isDownloaded = in.readByte() != 0;
        isWhitelisted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(img_1);
        dest.writeString(img_2);
        dest.writeString(img_3);
        dest.writeString(img_4);
        dest.writeString(img_5);
        dest.writeString(category_icon);
        dest.writeString(totalFiles);
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }

    public static final Creator<StickerList> CREATOR = new Creator<StickerList>() {
        @Override
        public StickerList createFromParcel(Parcel in) {
            return new StickerList(in);
        }

        @Override
        public StickerList[] newArray(int size) {
            return new StickerList[size];
        }
    };
}
