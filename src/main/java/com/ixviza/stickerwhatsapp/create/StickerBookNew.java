/*
 * Keeps one static, process-wide list of sticker packs, which init fills from
 * DataArchiverNew.readStickerPackJSON, and lets callers add packs, find them by identifier and
 * delete them. Both lookups reload from storage when the list is empty. getStickerPackById reloads
 * with the appContext that the last init stored, so init should run once with a real context
 * first.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.Context;

import com.ixviza.stickerwhatsapp.MagicStickerPack;

import java.io.File;
import java.util.ArrayList;

public class StickerBookNew {

  public static Context                             appContext;
  /**
   * Static initialisation runs this while allStickerPacks is still null, so the list starts as a
   * new empty ArrayList.
   */
  public static ArrayList<MagicStickerPack> allStickerPacks = checkIfPacksAreNull();

  public static void addStickerPackExisting(MagicStickerPack pack){
    allStickerPacks.add(pack);
  }

  private static ArrayList<MagicStickerPack> checkIfPacksAreNull(){
    if (allStickerPacks == null)
      return new ArrayList<>();
    else return allStickerPacks;
  }

  public static void init(Context context){
    appContext = context;
    ArrayList<MagicStickerPack> stickerPackList = DataArchiverNew.readStickerPackJSON(context);
    // The stored list replaces the in-memory one only when it is non-null and non-empty; otherwise
    // the current packs stay.
    if (stickerPackList != null)
      if (stickerPackList.size() != 0)
        allStickerPacks = stickerPackList;
  }

  public static void deleteStickerPackById(String id){
    MagicStickerPack pack = getStickerPackById(id);
    try {
      // Deletes every file in the tray image's folder, then the folder itself. Any exception is
      // swallowed, for example when no pack has that id, and removal from the list still runs.
      File file = new File(pack.getTrayImageUri().getPath());
      File parent = file.getParentFile();
      for (File child : parent.listFiles()) child.delete();
      parent.delete();
    }catch (Exception e){

    }
    allStickerPacks.remove(pack);
  }

  public static ArrayList<MagicStickerPack> getAllStickerPacks(){
    return allStickerPacks;
  }

  public static MagicStickerPack getStickerPackById(String stickerPackId){
    if(allStickerPacks.isEmpty()){
      init(appContext);
    }
    for (MagicStickerPack stickerPack : allStickerPacks)
      if (stickerPack.getIdentifier().equals(stickerPackId))
        return stickerPack;
    return null;
  }

  public static MagicStickerPack getStickerPackByIdWithContext(String stickerPackId, Context context){
    if(allStickerPacks.isEmpty()){
      init(context);
    }
    for (MagicStickerPack stickerPack : allStickerPacks)
      if (stickerPack.getIdentifier().equals(stickerPackId))
        return stickerPack;
    return null;
  }
}
