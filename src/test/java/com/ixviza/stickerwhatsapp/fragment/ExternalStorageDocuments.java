/*
 * A content provider that serves the external-storage documents authority from real files under
 * StatusFolders.STORAGE. A document id's text after its first colon is taken as a path under that
 * root. A tree URI whose last segment is "children" lists a folder, while any other URI gives one
 * row for an existing file. Rows carry id, name, modification time, MIME type, size and zero
 * flags. The last child listing is kept in a static field for tests to inspect. Writes are no-ops.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Test host: stands in for the device's external-storage documents provider, which Robolectric
 * lacks. Document "primary:<path>" is the file <path> under the storage root; a tree URI reads
 * its documents and their children.
 */
public class ExternalStorageDocuments extends ContentProvider {
    static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    /** The last list of a folder's children handed out. */
    static Cursor children;

    /**
     * Must run before the app resolves any document URI on this authority, otherwise those URIs
     * would not resolve.
     */
    static void register() {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File file(String documentId) {
        // Everything up to and including the first colon is dropped. "primary:Android/media"
        // becomes STORAGE/Android/media, and an id with no colon is used whole.
        return new File(StatusFolders.STORAGE, documentId.substring(documentId.indexOf(':') + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        // With no projection, all six columns are returned. Adding values by column name lets a
        // narrower projection simply drop the others.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if ("children".equals(uri.getLastPathSegment())) {
            // Child ids are the parent id plus "/" and the name, so they resolve through file()
            // like any other document.
            String[] names = file(documentId).list();
            // list() gives null for a missing path or a plain file, and that case yields an empty
            // listing instead of an exception.
            for (String name : names != null ? names : new String[0]) {
                addRow(cursor, documentId + "/" + name);
            }
            children = cursor;
        } else if (file(documentId).exists()) {
            addRow(cursor, documentId);
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String documentId) {
        File file = file(documentId);
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_MIME_TYPE, mimeType(file))
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, 0);
    }

    private static String mimeType(File file) {
        // Folders get the documents-contract directory type. Files are typed by extension, so a
        // name with an unknown extension gets a null type.
        return file.isDirectory() ? Document.MIME_TYPE_DIR
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(file(DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The access mode string such as "r" is converted to ParcelFileDescriptor flags, and the
        // real file is opened directly.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
