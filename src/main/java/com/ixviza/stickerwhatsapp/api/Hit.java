/*
 * Gson model for one entry of a search response's hits array, mapping the JSON keys id, type and
 * webformatURL onto fields.
 */
package com.ixviza.stickerwhatsapp.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hit {

    @SerializedName("id")
    @Expose
    private Integer hitId;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Unlike the other two fields this one is public and has no setter, so it can be read directly
     * or through getWebformatURL.
     */
    @SerializedName("webformatURL")
    @Expose
    public String webformatURL;


    public Integer getId() {
        return hitId;
    }

    public void setId(Integer hitId) {
        this.hitId = hitId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebformatURL() {
        return webformatURL;
    }
}
