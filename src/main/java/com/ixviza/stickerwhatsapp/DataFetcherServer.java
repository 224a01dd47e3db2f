/*
 * Reads the stored list of sticker packs from the "StickerMakerServer" preferences, where it is
 * kept as JSON under "stickerbook". Gson turns it back into StickerPackServer objects, using
 * UriDeserializer for Uri fields.
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataFetcherServer {

    public static ArrayList<StickerPackServer> readStickerPackJSON(Context context){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Uri.class, new UriDeserializer());

        Gson gson = gsonBuilder.create();

        SharedPreferences prefs = context.getSharedPreferences("StickerMakerServer", Context.MODE_PRIVATE);

        String data = prefs.getString("stickerbook", "");

        Type type = new TypeToken<ArrayList<StickerPackServer>>(){}.getType();

        // With nothing stored, the default "" makes Gson return null, so callers get null rather
        // than an empty list.
        return gson.fromJson(data, type);
    }

    public static class UriDeserializer implements JsonDeserializer<Uri>
    {
        @Override
        public Uri deserialize (JsonElement element, Type type,
                                JsonDeserializationContext context) throws JsonParseException
        {
            return Uri.parse (element.toString().
                    replace("\"", ""));
        }
    }

}
