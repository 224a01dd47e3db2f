/*
 * Exposes user-made sticker packs from StickerBookYour through a content provider. query returns
 * pack metadata or a pack's sticker list as MatrixCursors, and chooses which by the codes the
 * static UriMatcher gets in onCreate. openAssetFile returns image descriptors: from the pack's
 * content URIs when StickerBookYour finds the identifier, otherwise from app assets under
 * identifier/fileName. Every lookup reads the pack list afresh through getStickerPackList. Two
 * static helpers rescale an image to 512x512 and re-encode it as WebP under 100 KB. insert, update
 * and delete throw.
 */
package com.ixviza.stickerwhatsapp.create;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.ixviza.stickerwhatsapp.MagicSticker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StickerContentProviderYour extends ContentProvider {
    /**
     * Static and filled in onCreate. The codes are 1 for all metadata, 2 for one pack's metadata,
     * 3 for a sticker list, 4 for a sticker image and 5 for a tray image. query and getType both
     * branch on these same numbers.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Overwritten by each getStickerPackList call; the methods use the returned list, not this
     * field.
     */
    private List<StickerPack> stickerPackList;

    /**
     * IsSupportedFileF compares against this list in lower case, and it holds only "webp".
     */
    public final List<String> FILE_EXTN_IMAGE = Arrays.asList("webp");

    /**
     * Expects URIs such as stickers_asset/pack1/tray.png, from which it takes identifier pack1 and
     * fileName tray.png. Returns null when no pack lists that name or the asset can't be opened.
     */
    private AssetFileDescriptor getImageAsset(Uri uri) {
        AssetManager am = null;
        try {
            am = this.getContext().getAssets();
        } catch (Exception ignored) {
        }
        final List<String> pathSegments = uri.getPathSegments();
        // The count is checked before the two get calls, so a shorter path fails with this message
        // rather than an index error.
        if (pathSegments.size() != 3) {
            throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
        }
        final String fileName = pathSegments.get(pathSegments.size() - 1);
        final String identifier = pathSegments.get(pathSegments.size() - 2);
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        }
        List<StickerPack> stickerPackList = getStickerPackList();
        for (StickerPack stickerPack : stickerPackList) {
            // Only the pack's trayImageFile or one of its stickers' imageFileName is opened. Other asset
            // names under the same identifier folder are never served.
            if (identifier.equals(stickerPack.identifier)) {
                if (fileName.equals(stickerPack.trayImageFile)) {
                    return fetchFile(uri, am, fileName, identifier);
                } else {
                    for (MagicSticker sticker : stickerPack.stickers) {
                        if (fileName.equals(sticker.imageFileName)) {
                            return fetchFile(uri, am, fileName, identifier);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds one row per sticker of the pack whose identifier is the last path segment; an unknown
     * identifier gives an empty cursor.
     */
    private Cursor getStickersForAStickerPack(Uri uri) {

        // Used only to test whether a sticker of the same file name exists in that folder.
        File rootDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/WhatsApp Stickers/");

        String name = "";
        final String identifier = uri.getLastPathSegment();
        final MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
        List<StickerPack> stickerPackList = getStickerPackList();
        for (StickerPack stickerPack : stickerPackList) {
            if (identifier.equals(stickerPack.identifier)) {
                for (MagicSticker sticker : stickerPack.stickers) {
                    // Takes the last path component, so /x/y/abc.webp gives abc.webp.
                    name = new File(sticker.uri.getPath()).getName();

                    File file1 = new File(rootDir, name);
                    // When no file of that name is in rootDir and the sticker's own path ends in a
                    // webp extension, the file at that path is deleted. The row below is added
                    // either way.
                    if (!file1.exists()) {
                        try {

                            if (IsSupportedFileF(sticker.uri.getPath())) {
                                File file = new File(sticker.uri.getPath());
                                file.delete();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                    // A sticker with two emojis gets one string with a comma between them.
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
        }
        try {
            // Lets observers of this URI be told of changes; a failure is ignored so the cursor is
            // still returned.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception ignored) {
        }
        return cursor;
    }

    /**
     * A thrown IllegalStateException or any other exception is caught and turned into false. Asset
     * URIs are registered only for the packs StickerBookYour returns at this moment.
     */
    @Override
    public boolean onCreate() {

        try {
            final String authority = "com.ixviza.stickerwhatsapp.stickercontentproviderlocal";
            if (!authority.startsWith(getContext().getPackageName())) {
                throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
            }
            //the call to get the metadata for the sticker packs.
            MATCHER.addURI(authority, "metadata", 1);
            //the call to get the metadata for single sticker pack. * represent the identifier
            MATCHER.addURI(authority, "metadata/*", 2);
            //gets the list of stickers for a sticker pack, * respresent the identifier.
            MATCHER.addURI(authority, "stickers/*", 3);
            for (StickerPack stickerPack : getStickerPackList()) {
                // gets the asset of the sticker pack's tray icon

                MATCHER.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile, 5);

                // gets the asset of each individual sticker.
                for (MagicSticker sticker : stickerPack.stickers) {
                    // Code 4, which getType reports as image/webp.
                    MATCHER.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + sticker.imageFileName, 4);

                }
            }
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * The identifier is the second-to-last segment, and the last one is either "trayimage" or a
     * sticker index, so .../pack1/3 opens the URI of getSticker(3). Offset 0 with UNKNOWN_LENGTH
     * serves the whole file.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {

        final List<String> pathSegments = uri.getPathSegments();
        final String identifier = pathSegments.get(pathSegments.size() - 2);
        // Packs of StickerBookYour, built on their first request, are served through content
        // URIs. Only a null pack would fall back to the bundled assets.
        StickerPack stickerPack = StickerBookYour.getMyStickerPackByIdWithContext(identifier, getContext());
        // si la identidacion es null
        if (stickerPack == null) {
            return getImageAsset(uri);
        }

        final String fileName = pathSegments.get(pathSegments.size() - 1);
        ParcelFileDescriptor descriptor = null;
        try {
            // When trayImageUri is null, "trayimage" falls through to Integer.valueOf, which
            // throws, so the result is null.
            if (fileName.equals("trayimage") && stickerPack.trayImageUri != null) {

                descriptor = getContext().getContentResolver().openFileDescriptor(stickerPack.trayImageUri, "r");
                return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        try {
            // Integer.valueOf throws for a non-numeric name, getSticker for a number out of range.
            // Either gives null, as a file no pack lists does.
            descriptor = getContext().getContentResolver().openFileDescriptor(stickerPack.getSticker(Integer.valueOf(fileName)).uri, "r");
        } catch (Exception e) {
            return null;
        }
        return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * The output path is path + fileName joined as strings, so path must end with a separator:
     * "/a/b/" and "x.png" give "/a/b/x.png". The File for that path is returned even after an
     * error.
     */
    public static File compressImage(File imageToCompress, int quality, String path) {
        String fileName = imageToCompress.getName();
        File destinationDirectory = new File(path);
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }

        try {
            FileOutputStream out = new FileOutputStream(path + fileName);
            try {
                Bitmap bitmapImage = decodeSampledBitmapFromFile(imageToCompress);
                ByteArrayOutputStream stream = null;
                Bitmap bmp = bitmapImage;
                // Starting at 100000 makes 100000/1000 equal 100, so the loop runs at least once
                // and stream is never null at the write.
                int size = 100 * 1000;
                int qualityOfCompress = quality;
                // lower the quality until the result is below 100 KB
                while (size / 1000 >= 100) {
                    stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.WEBP, qualityOfCompress, stream);
                    byte[] array = stream.toByteArray();
                    size = array.length;
                    // Quality drops after each encode. For example, starting at 90 that gives
                    // 150000 bytes loops again, and quality 80 that gives 95000 bytes ends the
                    // loop; those 80-quality bytes are written.
                    qualityOfCompress = qualityOfCompress - 10;
                }
                out.write(stream.toByteArray());
                out.close();
            } finally {
                // Also runs when decoding or encoding throws; the outer catch then absorbs the
                // exception.
                out.flush();
                out.close();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return new File(path + fileName);
        }
        return new File(path + fileName);
    }

    /**
     * The bounds pass only fills in the dimensions in options. inSampleSize is never set, so the
     * second decode is at full resolution.
     */
    public static Bitmap decodeSampledBitmapFromFile(File imageFile) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // Decode the full bitmap
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // Any size other than 512x512 is rescaled to 512x512 without keeping the aspect ratio.
        if(decodedBitmap.getHeight()!=512 || decodedBitmap.getWidth()!=512){

            return Bitmap.createScaledBitmap(decodedBitmap,512,512,true);
        }
        return decodedBitmap;
    }

    /**
     * Opens the asset at identifier/fileName. An IOException, which openFd also raises for assets
     * stored compressed, gives null.
     */
    private AssetFileDescriptor fetchFile(Uri uri, AssetManager am, String fileName, String identifier) {
        try {
            return am.openFd(identifier + "/" + fileName);
        } catch (IOException e) {

            return null;
        }
    }

    //gets cursor for the single sticker pack identified by last path segment which will be an identifier.

    private Cursor getCursorForSingleStickerPack(Uri uri) {

        // Runs with the identifier before the pack list is read, so the lookup below sees whatever
        // state initMy sets up.
        StickerBookYour.initMy(getContext(),uri.getLastPathSegment());

        final String identifier = uri.getLastPathSegment();
        List<StickerPack> stickerPackList = getStickerPackList();
        for (StickerPack stickerPack : stickerPackList) {
            if (identifier.equals(stickerPack.identifier)) {
                return getStickerPackInfo(uri, Collections.singletonList(stickerPack));
            }
        }
        // With no match the cursor has the columns but no rows.
        return getStickerPackInfo(uri, new ArrayList<>());
    }

    private Cursor getPackForAllStickerPacks(Uri uri) {
        return getStickerPackInfo(uri, getStickerPackList());
    }

    /**
     * The add calls below must follow this column order, since RowBuilder fills columns by
     * position; sticker_pack_icon gets trayImageFile.
     */
    private Cursor getStickerPackInfo(Uri uri, List<StickerPack> stickerPackList) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website"
        });
        for (StickerPack stickerPack : stickerPackList) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(stickerPack.identifier);
            builder.add(stickerPack.name);
            builder.add(stickerPack.publisher);
            builder.add(stickerPack.trayImageFile);
            builder.add(stickerPack.androidPlayStoreLink);
            builder.add(stickerPack.iosAppStoreLink);
            builder.add(stickerPack.publisherEmail);
            builder.add(stickerPack.publisherWebsite);
            builder.add(stickerPack.privacyPolicyWebsite);
            builder.add(stickerPack.licenseAgreementWebsite);
        }
        try {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception ignored) {
        }
        return cursor;
    }

    //Valida que el tipo de archivo sea soportado por cual formato
    public boolean IsSupportedFileF(String filePath) {

        // Takes the text after the last dot, so "pic.WEBP" gives "webp" and returns true. A path
        // with no dot gives lastIndexOf -1, so the whole path is compared and does not match.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
        return FILE_EXTN_IMAGE.contains(ext.toLowerCase(Locale.getDefault()));

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        //not supported
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Reads StickerBookYour again on every call, so each query sees the current packs.
     */
    public List<StickerPack> getStickerPackList() {
        stickerPackList = StickerBookYour.getAllMyStickerPacks();
        return stickerPackList;
    }

    /**
     * Asset URIs that onCreate did not register match no code and throw here.
     */
    @Override
    public String getType(Uri uri) {
        final int matchCode = MATCHER.match(uri);
        if (matchCode == 1) {
            return "vnd.android.cursor.dir/vnd.com.ixviza.stickerwhatsapp.stickercontentprovider.metadata";
        } else if (matchCode == 2) {
            return "vnd.android.cursor.item/vnd.com.ixviza.stickerwhatsapp.stickercontentprovider.metadata";
        } else if (matchCode == 3) {
            return "vnd.android.cursor.dir/vnd.com.ixviza.stickerwhatsapp.stickercontentprovider.stickers";
        } else if (matchCode == 4) {
            return "image/webp";
        } else if (matchCode == 5) {
            return "image/png";
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        //not supported
        throw new UnsupportedOperationException("Not supported");
    }


    /**
     * ContentProvider's default openFile throws FileNotFoundException, so descriptors are served
     * only through openAssetFile.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        return super.openFile(uri, mode);
    }

    /**
     * projection, selection and sortOrder are ignored. Codes 4 and 5 are not handled here, so
     * asset URIs throw.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final int matchCode = MATCHER.match(uri);
        if (matchCode == 1) {
            return getPackForAllStickerPacks(uri);
        } else if (matchCode == 2) {
            return getCursorForSingleStickerPack(uri);
        } else if (matchCode == 3) {
            return getStickersForAStickerPack(uri);
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        //not supported
        throw new UnsupportedOperationException("Not supported");
    }


}
