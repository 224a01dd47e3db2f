/*
 * Response model for the sticker list: a status flag, a tray image string and a list of per-pack
 * details. Only status and trayimage are parcelled, so a StickerModel rebuilt from a Parcel has
 * null data and must not be relied on for the pack list. MainDataDetails fields carry no
 * SerializedName annotations, so they bind to JSON keys of the same names.
 */
package com.ixviza.stickerwhatsapp.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StickerModel implements Parcelable {
    public String trayimage;
    public boolean status;
    public ArrayList<MainDataDetails> data;

    /**
     * Reads the status byte first, then trayimage, matching writeToParcel.
     */
    public StickerModel(Parcel in) {
        status = in.readByte() != 0;
        trayimage = in.readString();
    }


    public ArrayList<MainDataDetails> getData() {
        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(trayimage);
    }

    public boolean isStatus() {
        return status;
    }


    /**
     * Details of one pack; totalFiles is an int here, whereas StickerList keeps it as a String.
     */
    public static class MainDataDetails {
        public String identifier;
        public String category_icon;
        public String stickerName;
        public String Animated;
        public String telegram;
        public String telegram_link;
        public int totalFiles;
        public int id;
        public List<String> imgList;
        public List<String> gifList;

        public String getAnimated() {
            return Animated;
        }


        public String getCategory_icon() {
            return category_icon;
        }


        public List<String> getGifList() {
            return gifList;
        }


        public int getId() {
            return id;
        }

        public String getIdentifier() {
            return identifier;
        }


        public List<String> getImgList() {
            return imgList;
        }


        public String getStickerName() {
            return stickerName;
        }


        public String gettelegram() {
            return telegram;
        }

        /**
         * Returns telegram_link, while gettelegram returns the separate telegram field.
         */
        public String getTelegramurl() {
            return telegram_link;
        }


        public int getTotalFiles() {
            return totalFiles;
        }
    }

    public static final Creator<StickerModel> CREATOR = new Creator<StickerModel>() {
        @Override
        public StickerModel createFromParcel(Parcel in) {
            return new StickerModel(in);
        }

        @Override
        public StickerModel[] newArray(int size) {
            return new StickerModel[size];
        }
    };
}
