/*
 * Lists every entry of one fixed download folder as a three-column grid of status items, or shows
 * an empty-state image when there are none. onResume starts a load only while the fragment's
 * user-visible hint is set. The load sorts the files newest first, builds one model per file on a
 * background AsyncTask, and hands the list to a fresh adapter on the main thread. The views bound
 * in onCreateView must exist for a result to be shown, and an observer on each adapter shows the
 * empty-state image again once removals empty the adapter's static statusModels list.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.WPStatuses_Adapter;
import com.ixviza.stickerwhatsapp.adapter.WrapGridLayoutManager;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Frag_WpCreation extends Fragment {
    public AppCompatImageView noDataView;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new raw list of WpStatus_Model items at the start of every load.
     */
    public ArrayList wpStatuses;
    public void FindIdsCall(View view) {
        recyclerView = view.findViewById(R.id.rv_status);
        noDataView = view.findViewById(R.id.WpcreNoData);
        recyclerView.setHasFixedSize(true);
    }

    @SuppressLint("StaticFieldLeak")
    public void GetWPDownloadedImages() {

        this.wpStatuses = new ArrayList();
        String WAX_DIRECTORY_PATH = "/storage/emulated/0/Download/Sticker.ly/WhatsApp/";

        File file = new File(WAX_DIRECTORY_PATH);
        File[] files = file.listFiles();
        // listFiles is null when the folder is missing or cannot be listed.
        if (files != null) {

            // Newest files first
            Arrays.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
            // A one-element array lets the anonymous task write the path: a captured local must be
            // effectively final, but the slot inside the array may change.
            final String[] pathHolder = {""};
            new AsyncTask<Void, Void, Void>() {
                // The list of this call, which a later call's new list does not replace.
                final ArrayList statuses = wpStatuses;

                @Override
                public void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    try {

                        // A null recyclerView means the views were never bound, and the result is
                        // dropped.
                        if (recyclerView != null) {
                            // A folder that exists but holds nothing reaches this branch with zero
                            // statuses and shows the empty-state image.
                            if (statuses.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                WPStatuses_Adapter wpStatuses_adapter = new WPStatuses_Adapter(getActivity(), statuses);
                                recyclerView.setAdapter(wpStatuses_adapter);
                                // Each load sets a new adapter and layout manager, replacing those
                                // from the previous load.
                                recyclerView.setLayoutManager(new WrapGridLayoutManager(getActivity(), 3));
                                noDataView.setVisibility(View.GONE);
                                setAdapterChangeListener(wpStatuses_adapter);

                            }
                        }
                    } catch (Exception e) {
                        // A failure while showing the result is printed, and the grid keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                }


                @Override
                public Void doInBackground(Void... params) {
                    for (File file : files) {
                        // listFiles is not filtered, so subfolders become items too.
                        pathHolder[0] = "/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + file.getName();
                        // The title drops the last four characters of the file name, so "cat.jpg"
                        // becomes "cat"; a shorter name gives an empty title.
                        WpStatus_Model wpVideo_model = new WpStatus_Model("" + pathHolder[0], file.getName().substring(0, Math.max(0, file.getName().length() - 4)), 0, 0);
                        // This list is filled only on the background thread, and AsyncTask makes
                        // these writes visible to onPostExecute.
                        statuses.add(wpVideo_model);
                    }
                    return null;
                }
            }.execute();
        } else {
            // Only the empty-state image is shown here; the grid keeps its previous visibility.
            try {
                if (noDataView != null) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.frag_wp_download, container, false);
        FindIdsCall(root_view);
        return root_view;
    }

    private void setAdapterChangeListener(final WPStatuses_Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // This reads the adapter's static list, not this fragment's list, and only shows
                // the image; the grid stays visible.
                if (WPStatuses_Adapter.statusModels.size() <= 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Once setUserVisibleHint(false) has been called, resuming loads nothing.
        if (!this.getUserVisibleHint()) {
            return;
        } else {
            GetWPDownloadedImages();
        }
    }
}
