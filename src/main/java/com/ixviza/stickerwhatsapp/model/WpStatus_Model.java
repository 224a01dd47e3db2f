package com.ixviza.stickerwhatsapp.model;

/**
 * One status item: a file path (API 29 and below, and the saved copies) or a document URI string
 * (API 30+). getPath and getFull_path read the same value.
 */
public class WpStatus_Model {
    private final String full_path;
    private final int type;
    private final long date;

    public WpStatus_Model(String full_path, String name, int type, long date) {
        this.full_path = full_path;
        this.type = type;
        this.date = date;
    }

    public String getFull_path() {
        return full_path;
    }

    public String getPath() {
        return full_path;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }
}
