package com.ixviza.stickerwhatsapp.create;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MagicStickerPack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerContentProviderNew extends ContentProvider {

  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
  static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
  static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
  static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
  static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
  static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
  static final String PUBLISH_EMAIL = "sticker_pack_publisher_email";
  static final String PUBLISH_WEBSITE = "sticker_pack_publisher_website";
  static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
  static final String LICENSE_AGREENMENT_WEBSITE = "sticker_pack_license_agreement_website";
  static final String IMAGE_DATA_VERSION = "image_data_version";
  static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";

  static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
  static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

  @Override
  public boolean onCreate() {
    try {
      // The authority must begin with the package name; otherwise onCreate returns false through
      // the catch below.
      final String authority = getProviderAuthority();
      if (!authority.startsWith(getContext().getPackageName())) {
        throw new IllegalStateException(
            "your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
      }

      //the call to get the metadata for the sticker packs.
      MATCHER.addURI(authority, "metadata", 1);

      //the call to get the metadata for single sticker pack. * represent the identifier
      MATCHER.addURI(authority, "metadata/*", 2);

      //gets the list of stickers for a sticker pack, * represent the identifier.
      MATCHER.addURI(authority, "stickers/*", 3);

      // Asset URIs are registered only for packs already in StickerBookNew when onCreate runs.
      // Packs added later get no code 4 or 5 match, so getType throws for their files.
      for (MagicStickerPack stickerPack : getStickerPackList()) {
        MATCHER.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile, 5);
        for (MagicSticker sticker : stickerPack.getStickers()) {
          // Code 4 marks sticker images and code 5 tray images; getType maps them to WebP and PNG.
          MATCHER.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + sticker.imageFileName, 4);
        }
      }

      return true;

    }catch (Exception e){}
    return false;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String selection, String[] selectionArgs, String sortOrder) {

    int code = MATCHER.match(uri);

    // Load saved packs on the first query, since onCreate does not call init.
    if (StickerBookNew.getAllStickerPacks().isEmpty()) {
      StickerBookNew.init(getContext());
    }

    if (code == 1) {
      return getPackForAllStickerPacks(uri);
    } else if (code == 2) {
      return getCursorForSingleStickerPack(uri);
    } else if (code == 3) {
      return getStickersForAStickerPack(uri);
    } else {
      // Codes 4 and 5 are file URIs served only by openAssetFile, so they also end up here.
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
  }

  /**
   * Given an uri pattern with 1 path segments, this method does the following:
   * if first path segment is  'metadata' :return the list of all sticker packs using {@link #getPackForAllStickerPacks(Uri)}
   *
   * @param uri came from {@link #getType(Uri)} and or {@link #query(Uri, String[], String, String[], String)}
   * @return all of the metadata of all of the sticker packs
   */
  @NonNull
  private Cursor getPackForAllStickerPacks(@NonNull Uri uri) {
    return getStickerPackInfo(uri, getStickerPackList());
  }

  /**
   * Given an uri pattern with 2 path segments, will do the following:
   * if the first path segment is 'metadata', and the second one is the identifier of the sticker pack return the metadata for that sticker pack using {@link #getStickerPackInfo(Uri, List)}
   *
   * @param uri came from {@link #getType(Uri)} and/or {@link #query(Uri, String[], String, String[], String)}
   * @return return the metadata for the identifier of the sticker pack, which is the second element on the path segment.
   */
  @NonNull
  private Cursor getCursorForSingleStickerPack(@NonNull Uri uri) {
    final String identifier = uri.getLastPathSegment();
    for (MagicStickerPack magicStickerPack : getStickerPackList()) {
      if (identifier.equals(magicStickerPack.identifier)) {
        return getStickerPackInfo(uri, Collections.singletonList(magicStickerPack));
      }
    }
    // An unknown identifier yields a cursor with the columns but no rows, not null.
    return getStickerPackInfo(uri, new ArrayList<>());
  }

  /**
   * @param uri         the path should be the request uri, uri is needed here, for the purpose of setting it in the {@link MatrixCursor#setNotificationUri(ContentResolver, Uri)}.
   * @param magicStickerPackList this method should return a list containing all the sticker packs if we want to get the data for all of the packs
   *                       or it should contain one sticker pack if we want to the the data for that sticker pack.
   *                       </p>
   *                       returns a MatrixCursor containing a the information about the sticker packs requested.<br>
   *                       the Uri given is used to set the the cursor's notifiction uri.
   */
  @NonNull
  private Cursor getStickerPackInfo(@NonNull Uri uri, @NonNull List<MagicStickerPack> magicStickerPackList) {
    // Values are positional, so this column order must match the order of the builder.add calls
    // below.
    MatrixCursor cursor = new MatrixCursor(
        new String[]{
            STICKER_PACK_IDENTIFIER_IN_QUERY,
            STICKER_PACK_NAME_IN_QUERY,
            STICKER_PACK_PUBLISHER_IN_QUERY,
            STICKER_PACK_ICON_IN_QUERY,
            ANDROID_APP_DOWNLOAD_LINK_IN_QUERY,
            IOS_APP_DOWNLOAD_LINK_IN_QUERY,
            PUBLISH_EMAIL,
            PUBLISH_WEBSITE,
            PRIVACY_POLICY_WEBSITE,
            LICENSE_AGREENMENT_WEBSITE,
            IMAGE_DATA_VERSION,
            AVOID_CACHE,
        }
    );
    for (MagicStickerPack magicStickerPack : magicStickerPackList) {
      MatrixCursor.RowBuilder builder = cursor.newRow();
      builder.add(magicStickerPack.identifier);
      builder.add(magicStickerPack.name);
      builder.add(magicStickerPack.publisher);
      builder.add(magicStickerPack.trayImageFile);
      builder.add(magicStickerPack.androidPlayStoreLink);
      builder.add(magicStickerPack.iosAppStoreLink);
      builder.add(magicStickerPack.publisherEmail);
      builder.add(magicStickerPack.publisherWebsite);
      builder.add(magicStickerPack.privacyPolicyWebsite);
      builder.add(magicStickerPack.licenseAgreementWebsite);
      // The image data version column carries stickersAddedIndex.
      builder.add(magicStickerPack.stickersAddedIndex);
      // The cache flag is sent as an integer, 1 for true and 0 for false.
      builder.add(magicStickerPack.avoidCache ? 1 : 0);
    }
    try {
      // If registering the notification URI fails, the filled cursor is still returned.
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }catch (Exception e){}
    return cursor;
  }

  /**
   * Given an uri pattern with 2 path segments, this method does the following:
   * if the first path segment is 'stickers', and the second one is the identifier of the sticker pack return a Cursor containing for each sticker
   * its file name and the emojis associated with it, from the sticker pack that has the identifier taken from the path
   *
   * @param uri came from {@link #getType(Uri)} and/or {@link #query(Uri, String[], String, String[], String)}
   * @return Cursor containing for each sticker its file name and the emojis associated with it, or an empty cursor otherwise
   */
  @NonNull
  private Cursor getStickersForAStickerPack(@NonNull Uri uri) {
    final String identifier = uri.getLastPathSegment();
    MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY,});
    List<MagicStickerPack> magicStickerPackList = getStickerPackList();
    // Packs sharing an identifier all add their stickers to the same cursor.
    for (MagicStickerPack magicStickerPack : magicStickerPackList) {
      if (identifier.equals(magicStickerPack.identifier)) {
        for (MagicSticker magicSticker : magicStickerPack.getStickers()) {
          // Emojis are sent as one comma-joined string, e.g. ["a", "b"] becomes "a,b".
          cursor.addRow(new Object[]{magicSticker.imageFileName, TextUtils.join(",", magicSticker.emojis)});
        }
      }
    }
    try {
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }catch (Exception e){}
    return cursor;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    final int matchCode = MATCHER.match(uri);
    if (matchCode == 1) {
      return "vnd.android.cursor.dir/vnd.com.ixviza.stickerwhatsapp.StickerContentProvider.metadata";
    } else if (matchCode == 2) {
      return "vnd.android.cursor.item/vnd.com.ixviza.stickerwhatsapp.StickerContentProvider.metadata";
    } else if (matchCode == 3) {
      return "vnd.android.cursor.dir/vnd.com.ixviza.stickerwhatsapp.StickerContentProvider.stickers";
    } else if (matchCode == 4) {
      return "image/webp";
    } else if (matchCode == 5) {
      return "image/png";
    } else {
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
  }

  @Nullable
  @Override
  public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {

    List<String> pathSegments = uri.getPathSegments();
    MagicStickerPack pack = getStickerPackById(pathSegments.get(pathSegments.size() - 2));
    if (pack == null){
      // Packs not found in StickerBookNew are looked up among bundled assets.
      return getImageAsset(uri);
    }
    String file = pathSegments.get(pathSegments.size() - 1);

    try {
      // If the pack has no tray URI, "trayimage" falls through to the sticker branch, where
      // Integer.valueOf fails and null is returned.
      if (file.equals("trayimage")) {
        if (pack.getTrayImageUri() != null) {
          ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(pack.getTrayImageUri(), "r");
          return new AssetFileDescriptor(pfd, 0, -1);
        }
      }
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }

    try {
      // These two names are served from bundled assets even for a known pack.
      if (file.equals("magics1") || file.equals("magics2")) {
        return getImageAsset(uri);
      } else {
        // Any other file name must be a numeric sticker id; a non-number ends in the catch and
        // returns null.
        ParcelFileDescriptor pfd = getContext()
                .getContentResolver()
                .openFileDescriptor(pack
                        .getStickerById(Integer.valueOf(file)).getUri(),
                        "r");

        // Length -1 means the descriptor runs to the end of the file.
        return new AssetFileDescriptor(pfd, 0, -1);
      }
    }catch (Exception e){
      return null;
    }

  }

  private AssetFileDescriptor getImageAsset(Uri uri) throws IllegalArgumentException {
    AssetManager am = null;
    try {
      am = getContext().getAssets();
    }catch (Exception e){}
    final List<String> pathSegments = uri.getPathSegments();
    if (pathSegments.size() != 3) {
      throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
    }
    String fileName = pathSegments.get(pathSegments.size() - 1);
    final String identifier = pathSegments.get(pathSegments.size() - 2);
    if (TextUtils.isEmpty(identifier)) {
      throw new IllegalArgumentException("identifier is empty, uri: " + uri);
    }
    if (TextUtils.isEmpty(fileName)) {
      throw new IllegalArgumentException("file name is empty, uri: " + uri);
    }

    //making sure the file that is trying to be fetched is in the list of stickers. for preventing fetching arbitrary files from the device
    for (MagicStickerPack sticker_pack : getStickerPackList()) {
      if (identifier.equals(sticker_pack.identifier)) {
        if (fileName.equals(sticker_pack.trayImageFile)) {
          return fetchFile(uri, am, fileName, identifier);
        } else {
          for (MagicSticker sticker : sticker_pack.getStickers()) {
            if (fileName.equals(sticker.imageFileName)) {
              return fetchFile(uri, am, fileName, identifier);
            }
          }
        }
      }
    }

    // A pack and file pair that no pack lists returns null.
    return null;
  }

  /**
   * Opens from the asset root, not a per-pack folder: fileName "3" opens asset "3.webp" whatever
   * the identifier.
   */
  private AssetFileDescriptor fetchFile(@NonNull Uri uri, @NonNull AssetManager am, @NonNull String fileName, @NonNull String identifier) {
    try {
      return am.openFd(fileName + ".webp");
    } catch (IOException e) {
      return null;
    }
  }

  @Nullable
  @Override
  public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
    // The base class throws FileNotFoundException; file reads go through openAssetFile.
    return super.openFile(uri, mode);
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // The provider is read-only; insert and delete refuse in the same way.
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Not supported");
  }

  protected String getProviderAuthority() {
    return "com.ixviza.stickerwhatsapp.stickercontentprovidernew";
  }

  protected MagicStickerPack getStickerPackById(String identifier) {
    return StickerBookNew.getStickerPackByIdWithContext(identifier, getContext());
  }

  /**
   * Returns the StickerBookNew list itself, so changes there show up here.
   */
  public List<MagicStickerPack> getStickerPackList() {
    return StickerBookNew.getAllStickerPacks();
  }

}
