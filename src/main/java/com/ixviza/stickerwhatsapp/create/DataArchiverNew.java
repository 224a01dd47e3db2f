/*
 * Saves and loads sticker-pack lists as JSON strings in private shared preferences. User packs go
 * under the key "stickerbook" in the preferences file "StickerMakerNew", while
 * writeStickersJSONLocal writes the same key in a separate "StickerMakerLocal" file. Gson is given
 * a custom adapter that turns each Uri into its string form on write and parses it back on read,
 * so the serializer and deserializer must stay in step.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages storage of {@link MagicStickerPack} data in shared preferences.
 */
public class DataArchiverNew {

    /**
     * Read JSON StickerPack data into an ArrayList of StickerPack classes.
     */
    public static ArrayList<MagicStickerPack> readStickerPackJSON(Context givenContext){
        // Only the deserializer is registered here, because this Gson instance is used for reading
        // alone.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriDeserializer())
                .create();
        SharedPreferences sharedPreferences = givenContext.getSharedPreferences("StickerMakerNew", Context.MODE_PRIVATE);
        // A missing key yields "". Gson's fromJson returns null for empty input, so a first run
        // hands the caller null rather than an empty list.
        String json = sharedPreferences.getString("stickerbook","");

        // The anonymous TypeToken subclass keeps the generic element type. Without it, Gson would
        // build generic map objects instead of MagicStickerPack elements.
        Type type = new TypeToken<ArrayList<MagicStickerPack>>(){}.getType();

        // Malformed stored JSON throws a Gson parse exception here. This method does not catch it,
        // so it reaches the caller.
        ArrayList<MagicStickerPack> obtainedStickerPacks = gson.fromJson(json, type);

        return obtainedStickerPacks;

    }

    /**
     * Store the Overall StickerPacks data in a JSON format
     */
    public static boolean writeStickerBookJSON(List<MagicStickerPack> stickerPacks, Context givenContext){
        // Any exception during serialisation or editing turns into a false return instead of
        // propagating.
        try {
            SharedPreferences sharedPreferences = givenContext.getSharedPreferences("StickerMakerNew", Context.MODE_PRIVATE);
            Type type = new TypeToken<ArrayList<MagicStickerPack>>() {
            }.getType();

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Uri.class, new UriSerializer())
                    .create();

            String json = gson.toJson(stickerPacks, type);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("stickerbook", json);
            // apply() queues the write to disk in the background. So a true return means the value
            // is in the in-memory preferences, not that it is already on disk.
            editor.apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the local packs (the phone's stickers) as JSON, beside the book of the user's packs.
     */
    public static boolean writeStickersJSONLocal(List<StickerPack> stickerPacks, Context givenContext) {
        // Serialises without an explicit TypeToken, so Gson uses the runtime class of each
        // element. There is no try block, so a serialisation error propagates and the true return
        // is reached only on success.
        String json = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create().toJson(stickerPacks);
        givenContext.getSharedPreferences("StickerMakerLocal", Context.MODE_PRIVATE).edit().putString("stickerbook", json).apply();
        return true;
    }

    /**
     * Facilitate Uri parsing to JSon
     */
    public static class UriSerializer implements JsonSerializer<Uri>
    {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context)
        {
            // Stores the Uri as a JSON string holding its full string form. A null src is not
            // checked here.
            return new JsonPrimitive(src.toString());
        }
    }

    /**
     * Facilitate Uri parsing from Json
     */
    public static class UriDeserializer implements JsonDeserializer<Uri>
    {
        @Override
        public Uri deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.toString().replace("\"",""));

        }
    }


}
