package com.ixviza.stickerwhatsapp.picker.entity;

/**
 * One image of the device's MediaStore, by its file path.
 */
public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
