/*
 * Shows WhatsApp status files in a three-column grid, switching between a shimmer placeholder, a
 * permission prompt, an empty-state animation and the grid. Above Android Q it needs a
 * document-tree grant: the permission button opens the folder picker, onActivityResult stores the
 * chosen tree URI in the "whatsapp_pref" preferences, and GetWhatsappStatuses then queries that
 * tree's children. On Q and below it lists the status folder's files directly. A FileObserver,
 * started once access is confirmed, reloads the list when a file is moved in, and onDestroy stops
 * it. The statuses list is shared by the loader, the adapter and the observer callback.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.WPItem_Adapter;
import com.ixviza.stickerwhatsapp.adapter.WrapGridLayoutManager;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class WPStatusFragment extends Fragment {
    public WPItem_Adapter wpFilesAdapter;
    public Context context;
    /**
     * Cleared at the start of each load, then refilled from the file listing or replaced outright
     * by the tree query's result; the adapter is built on whichever list object is current.
     */
    public ArrayList statuses;
    /**
     * onResume reloads once when this is true and clears it first.
     */
    public boolean isdata = false;
    public RecyclerView recyclerView;
    public RelativeLayout permissionLayout;
    public FileObserver fileObserver;
    /**
     * Tree URI string read from preferences key "whatsapp"; parsed as the tree root by
     * hasPermission and by the loader above Android Q.
     */
    private String mNameDataPreferences;
    public ShimmerFrameLayout shimmerLayout;
    public LottieAnimationView noDataView;

    public WPStatusFragment() {
        this.statuses = new ArrayList();
    }

    /**
     * Returns a percent-encoded relative path, with slashes written as %2F, for the picker's
     * starting folder: the folder under Android/media when that directory exists, otherwise the
     * one directly under the storage root. grantAnd11permission appends it to a document URI.
     */
    public String getWhatsupFolder() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        if (file.isDirectory()) {
            return "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        } else {
            return "WhatsApp%2FMedia%2F.Statuses";
        }
    }

    /**
     * Reached through DispatchClickListener kind 3, set on the permission button in FindIdsCall;
     * the clicked view is ignored.
     */
    public static void handlePermissionClick(WPStatusFragment fragment, View view) {
        fragment.grantAnd11permission();
    }

    // Sorts statuses newest first
    public static int compareByDateDesc(WpStatus_Model first, WpStatus_Model second) {
        // The arguments are swapped in Long.compare: with first dated 100 and second dated 200 the
        // result is positive, so the older first item sorts after the newer one.
        return Long.compare(second.getDate(), first.getDate());
    }

    /**
     * Binds the views that every later state change uses, so it must run before any loading;
     * context must already be set by onAttach for the grid layout manager.
     */
    public void FindIdsCall(View view) {
        permissionLayout = view.findViewById(R.id.lay_permission);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        recyclerView = view.findViewById(R.id.rv_status);
        noDataView = view.findViewById(R.id.WpNoData);
        recyclerView.setLayoutManager(new WrapGridLayoutManager(context, 3));

        // Kind 3 matches none of cases 0 to 2, so DispatchClickListener takes its default branch
        // and calls handlePermissionClick with this fragment.
        view.findViewById(R.id.btn_permission).setOnClickListener(new DispatchClickListener(3, this));
    }

    @SuppressLint("ResourceType")
    public void GetWhatsappStatuses() {
        String path;
        boolean isNewWhatsAppPathExists;
        if (statuses.size() > 0)
            statuses.clear();

        // The folder directly under the storage root is used when it exists; otherwise the path
        // under the Android directory is tried.
        isNewWhatsAppPathExists = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/").exists();

        if (isNewWhatsAppPathExists) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        } else {
            path = "/storage/emulated/0/" + "Android/Media/com.whatsapp/Whatsapp/Media/.Statuses/";
        }
        if (new File(path).exists()) {
            // The listing is taken on the calling thread and handed to the task through final
            // copies, because an anonymous class can only read final locals; str1 is a one-element
            // array so the task can write to it.
            File[] fileArr = new File(path).listFiles();
            final String[] str1 = {""};
            final File[] fileArr2 = fileArr;
            final String path1 = path;
            new AsyncTask<Void, Void, Void>() {
                @SuppressLint({"WrongThread", "WrongThread"})
                public Void doInBackground(Void... params) {
                    // On Android R and above the file listing is ignored and the list is replaced
                    // by the tree query; if that throws, the list stays as cleared, which leads to
                    // the empty-state view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            statuses = documentQuery(DocumentFile.fromTreeUri(requireActivity(), Uri.parse(mNameDataPreferences)).getUri());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fileArr2 != null && fileArr2.length > 0) {
                        for (File file : fileArr2) {
                            // Only names ending in ".jpg" or "gif" are kept. The last four
                            // characters are cut for the title, so "a1.jpg" becomes "a1"; the
                            // name "gif" gives an empty title.
                            if (file.getName().endsWith(".jpg") || file.getName().endsWith("gif")) {
                                str1[0] = new File(path1) + "/" + file.getName();
                                WpStatus_Model whatsAppStatus = new WpStatus_Model(str1[0], file.getName().substring(0, Math.max(0, file.getName().length() - 4)), 0, 0);
                                statuses.add(whatsAppStatus);
                            }
                        }
                        // This reverses the order listFiles returned; unlike the tree query, this
                        // path does not sort by date.
                        Collections.reverse(statuses);
                    }
                    return null;
                }

                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    try {
                        if (recyclerView != null) {
                            // An empty result shows the no-data animation and returns before the
                            // permission layout or the adapter is touched, so any earlier adapter
                            // stays attached to the hidden grid.
                            if (statuses.toArray().length <= 0) {
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                shimmerLayout.setVisibility(View.GONE);
                                shimmerLayout.stopShimmer();
                                return;
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            permissionLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.GONE);
                            // A new adapter is built on each load rather than notifying the old
                            // one.
                            wpFilesAdapter = new WPItem_Adapter(context, statuses);
                            recyclerView.setAdapter(wpFilesAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute(new Void[0]);
            return;
        }
        // Reached only when the status folder is missing and no task was started.
        try {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system folder picker at the status folder, using request code 1011, which
     * onActivityResult checks. On Q and above the primary volume's own picker intent supplies a
     * root URI; its /root/ segment is switched to /document/ and joined to the encoded folder with
     * %3A, an encoded colon, to form a document URI. Below Q a plain ACTION_OPEN_DOCUMENT_TREE
     * intent is used and gets only the bare relative path.
     */
    public void grantAnd11permission() {
        Intent intent;
        StorageManager storageManager = (StorageManager) requireActivity().getSystemService(Context.STORAGE_SERVICE);
        String whatsupFolder = getWhatsupFolder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            String documentUri = (intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString()).replace("/root/", "/document/");
            whatsupFolder = documentUri + "%3A" + whatsupFolder;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        // On Q and above this replaces the initial URI the volume intent carried.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(whatsupFolder));
        // These flags ask for read and write access and let onActivityResult make the returned
        // grant persistable.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // If no activity can handle the picker, the exception is caught and printed, and the click
        // has no visible effect.
        try {
            startActivityForResult(intent, 1011);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only above Q, for request 1011 with RESULT_OK, and only when the chosen tree is exactly
     * the status folder under Android/media on primary storage; any other folder shows a toast and
     * stores nothing. On a match it keeps read access, saves the URI, hides the prompt, loads the
     * list and starts the observer. A cancelled picker does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Uri data = intent.getData();
            if (data.toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")) {
                try {
                    //its use to take file that you want to see permanent
                    requireActivity().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Written to the same preferences file and key that onViewCreated reads, so a
                // later launch skips the prompt when hasPermission succeeds.
                SharedPreferences.Editor edit = requireActivity().getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).edit();
                edit.putString("whatsapp", data.toString());
                edit.apply();
                permissionLayout.setVisibility(View.GONE);
                // apply() updates the in-memory preferences at once, so this reads back the string
                // just saved.
                mNameDataPreferences = requireActivity().getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).getString("whatsapp", "");
                GetWhatsappStatuses();
                // Reacts only to MOVED_TO events, that is, a file moved into the watched folder.
                fileObserver = new FileObserver("/storage/emulated/0/" + "Android/Media/com.whatsapp/Whatsapp/Media/.Statuses/") {
                    public void onEvent(int event, @Nullable String path) {
                        if (event == FileObserver.MOVED_TO) {
                            // Events come on the observer's own thread; the list and the grid
                            // belong to the main thread.
                            recyclerView.post(() -> {
                                // If a listed path already contains the moved-in name, nothing
                                // happens; for example, a new "b.jpg" that no listed path contains
                                // triggers a full reload.
                                for (int i2 = 0; i2 < statuses.size(); i2++) {
                                    if (((WpStatus_Model) statuses.get(i2)).getPath().contains(path)) {
                                        return;
                                    }
                                }
                                GetWhatsappStatuses();
                            });
                        }
                    }
                };
                fileObserver.startWatching();
                return;
            }
            Toast.makeText(requireActivity(), "You Give Wrong Folder Permission", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lists the direct children of the granted tree through the content resolver, asking for each
     * child's document ID, display name and last-modified time. Each child becomes a model whose
     * path and title are both its document URI and whose date is the parsed last-modified value,
     * and any URI containing ".nomedia" is skipped. The result is sorted newest first.
     */
    private ArrayList<WpStatus_Model> documentQuery(Uri uri) {
        ArrayList<WpStatus_Model> arrayList = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        // Try-with-resources closes the cursor even when parsing a row throws, and the exception
        // then reaches the caller's catch.
        try (Cursor cursor = requireActivity().getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, null)) {
            while (cursor.moveToNext()) {
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0));
                if (!documentUri.toString().contains(".nomedia") && !documentUri.toString().equals("")) {
                    arrayList.add(new WpStatus_Model(documentUri.toString(), documentUri.toString(), 0, Long.parseLong(cursor.getString(2))));
                }
            }
        }
        // Kind 1 routes each comparison to compareByDateDesc.
        Collections.sort(arrayList, new ComparatorDispatch(1));
        return arrayList;
    }

    /**
     * Any exception while building or reading the tree counts as no access.
     */
    private boolean hasPermission() {
        try {
            DocumentFile tree = DocumentFile.fromTreeUri(requireActivity(), Uri.parse(mNameDataPreferences));
            return tree.canRead();// Return True if your query get file
        } catch (Exception e) {
            return false;
        }
    }                       //its for check hat you get file permission

    /**
     * Kept for FindIdsCall, the preference reads and the adapter; onAttach runs before
     * onViewCreated, so the field is set by then.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wp_home, container, false);
    }


    /**
     * Sets the starting state. Above Q, a readable stored tree hides the prompt, shows the
     * shimmer, loads the list and starts the observer, while an unreadable one shows only the
     * permission prompt. On Q and below the list loads straight away, with no prompt and no
     * observer.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FindIdsCall(view);
        mNameDataPreferences = context.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).getString("whatsapp", "");


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {


            if (hasPermission()) {
                permissionLayout.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
                // Repeats the read done just above; the value has not changed in between.
                mNameDataPreferences = context.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).getString("whatsapp", "");
                GetWhatsappStatuses();
                fileObserver = new FileObserver("/storage/emulated/0/" + "Android/Media/com.whatsapp/Whatsapp/Media/.Statuses/") {
                    public void onEvent(int event, @Nullable String path) {
                        if (event == FileObserver.MOVED_TO) {
                            // Events come on the observer's own thread; the list and the grid
                            // belong to the main thread.
                            recyclerView.post(() -> {
                                // Same already-listed check as the observer created in
                                // onActivityResult.
                                for (int i2 = 0; i2 < statuses.size(); i2++) {
                                    if (((WpStatus_Model) statuses.get(i2)).getPath().contains(path)) {
                                        return;
                                    }
                                }
                                GetWhatsappStatuses();
                            });
                        }
                    }
                };
                fileObserver.startWatching();
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.GONE);
            }
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            GetWhatsappStatuses();
        }
    }

    /**
     * The observer runs on its own thread, so stopping it here ends the reloads it posts.
     */
    public void onDestroy() {
        super.onDestroy();
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }

    }


    /**
     * When the fragment becomes visible while resumed and holding a view, onResume runs again so
     * that a pending isdata reload takes place.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Reloads only when the fragment is visible and isdata is set; clearing the flag first makes
     * one request give one reload.
     */
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
        if (isdata) {
            isdata = false;
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            GetWhatsappStatuses();
        }


    }
}
