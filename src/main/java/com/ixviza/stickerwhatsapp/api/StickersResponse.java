package com.ixviza.stickerwhatsapp.api;

import java.util.List;

/** The backend's answer listing one pack's sticker image URLs. */
public class StickersResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
