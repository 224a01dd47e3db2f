/*
 * Gson model for the search response; hits is filled from the JSON hits array, and getHits returns
 * null when that key is absent.
 */
package com.ixviza.stickerwhatsapp.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PixaMain {

    @SerializedName("hits")
    @Expose
    private final List<Hit> hits = null;


    public List<Hit> getHits() {
        return hits;
    }

}
