/*
 * Keeps a process-wide list of sticker packs built from webp files found in the WhatsApp stickers
 * folder on external storage. getMyStickerPackByIdWithContext looks a pack up by identifier and
 * builds it through initMy and createNewStickerPack when it is missing. Building picks a group of
 * 30 files chosen by the identifier's last digit, compresses each not yet cached into a .Stickers
 * folder under the external cache, and adds the cache URIs to the pack. initMy must set myContext
 * first, because the build reads it. All state is static and accessed without locking.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StickerBookYour {

    /**
     * Extensions are compared in lowercase, so "a.WEBP" is accepted.
     */
    public static final List<String> FILE_EXTN_IMAGE = Arrays.asList("webp");

    public static ArrayList<StickerPack> allMyStickerPacks = new ArrayList<>();

    /**
     * The helper reads this same field while it is still being initialised, when it is null, so
     * the list always starts empty.
     */
    public static ArrayList<StickerPack> allStickerPacks = checkIfPacksAreNull();

    public static Context myContext;

    public static void addMyStickerPackExisting(StickerPack stickerPack){

        // Matching ignores case, and a match replaces the pack in its existing position instead of
        // appending.
        for (int i = 0; i < allMyStickerPacks.size(); i++) {
            if (allMyStickerPacks.get(i).identifier.equalsIgnoreCase(stickerPack.getIdentifier())) {
                allMyStickerPacks.set(i, stickerPack);
                return;
            }
        }
        allMyStickerPacks.add(stickerPack);
    }

    public static StickerPack getMyStickerPackByIdWithContext(String packId, Context context){
        // Builds the first pack when none exist yet, and any other one the first time it is asked
        // for. The lookup below is case-sensitive.
        if (allMyStickerPacks.isEmpty()){
            initMy(context,packId);
        }
        for (StickerPack stickerPack : allMyStickerPacks) {
            if (stickerPack.getIdentifier().equals(packId)) {
                return stickerPack;
            }
        }
        // After the build a pack with exactly this identifier is in the list, so the recursive
        // call returns it on its next pass.
        initMy(context,packId);
        return getMyStickerPackByIdWithContext(packId, context);
    }

    private static boolean IsSupportedFileF(String file){
        // Takes the text after the last dot; a name with no dot yields the whole name, since -1 +
        // 1 is 0.
        String fileExtension = file.substring(file.lastIndexOf(".")+1,file.length());
        return FILE_EXTN_IMAGE.contains(fileExtension.toLowerCase(Locale.getDefault()));
    }

    private static ArrayList<StickerPack> checkIfPacksAreNull() {
        if (allStickerPacks == null) {
            return new ArrayList<>();
        } else {
            return allStickerPacks;
        }
    }

    private static void createNewStickerPack(String identifier, String trayIcon) {
        ArrayList<Uri> myUris = getFilePathF();
        // Groups are counted from the end of the folder listing.
        Collections.reverse(myUris);
        StickerPack stickerPack;
        // Only the identifier's last character is used, so "pack3" gives group 3; a last character
        // that is not a digit makes parseInt throw.
        int counter = Integer.parseInt(identifier.substring(identifier.length() - 1));
        // Количество реализуемых групп
        if (counter > 9){
            counter = counter + 10;
        }
        int size = myUris.size();
        int j = 0;
        int start = size;
        // Find the start index of the group with the given number (groups of 30). A group past
        // the last sticker starts at the end, so its pack has no stickers.
        for (int i = 0; i < size; i = i + 30) {
            if (++j == counter) {
                start = i;
                break;
            }
        }
        int numerList = 30;
        List<Uri> myUrisMin = myUris.subList(start, Math.min(size, start + numerList));

        stickerPack = new StickerPack(
                identifier,
                identifier,
                trayIcon,
                myUrisMin.isEmpty() ? null : myUrisMin.get(0),
                "",
                "",
                "",
                "",
                myContext,
                "https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp"

        );
        // The pack is registered before its stickers are added; it is the same object, so the
        // added stickers appear in the list.
        addMyStickerPackExisting(stickerPack);
        // Кэш
        File dir = new File(myContext.getExternalCacheDir()+"/.Stickers/");
        // Оттуда берем стикеры
        File dirW = new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/WhatsApp Stickers/");
        if (!dir.exists()) {
            // mkdir creates only the last folder level and its result is not checked.
            dir.mkdir();
        }

        for (int k = 0; k < myUrisMin.size(); k++) {
            if (!dirW.isDirectory()) {
                Log.d("No Stickers", "Error");
            } else {
                File compressFile = new File(dir, new File(myUrisMin.get(k).getPath()).getName());
                // A cached file with the same name is reused, so building the pack again skips
                // compression.
                if (!compressFile.exists()) {
                    try {
                        if (IsSupportedFileF(myUrisMin.get(k).getPath())){
                            // Compresses at quality 85 into the cache folder.
                            StickerContentProviderYour.compressImage(new File(myUrisMin.get(k).getPath()), 85, myContext.getExternalCacheDir()+"/.Stickers/");
                        }
                    } catch (Exception e) {
                        // Failures are caught per file, so one bad sticker does not stop the rest.
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cache URI is added even when the source folder is missing or compression failed.
            stickerPack.addSticker(Uri.fromFile(new File(dir, new File(myUrisMin.get(k).getPath()).getName())));
        }
    }

    public static ArrayList<StickerPack> getAllMyStickerPacks() {
        return allMyStickerPacks;
    }

    public static ArrayList<Uri> getFilePathF() {
        ArrayList<Uri> filePath = new ArrayList<>();
        // A missing folder returns an empty list; files that are not webp are skipped.
        File root = new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/WhatsApp Stickers");
        if (root.isDirectory()){
            File[] files = root.listFiles();
            if (files != null && files.length > 0){
                for (File file : files) {
                    if (IsSupportedFileF(file.getAbsolutePath())){
                        filePath.add(Uri.fromFile(file));
                    }
                }
            } else {
                Log.d("No Stickers", "Error");
            }
        }
        return filePath;
    }

    public static void initMy(Context context, String identifier) {
        // Must be set before the build, which reads myContext for the cache folder and the pack.
        myContext = context;
        createNewStickerPack(identifier, "Search Magic Stickers On Play Store To Download More");
    }

}
