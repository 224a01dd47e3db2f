/*
 * Shows saved creations as a grid: onCreate binds the views and fills the list, and onResume fills
 * it again, so each return to the screen rescans the folder. getdata loads file paths into the
 * static photoPaths list and hands that same list to a new MyPhotosAdapter. Each adapter row loads
 * its path with Glide and attaches open, share and delete listeners that carry the row's position.
 * The system back key, the on-screen back arrow and the toolbar home item all go through
 * onBackPressed, which either closes the gallery frame or finishes the activity.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the files saved in the app folder's "Magic Status" subdirectory. While the gallery
 * frame is open, back closes it first.
 */
public class MyPhotoCreationActivity extends AppCompatActivity {
    /**
     * Static, so one list outlives any activity instance. The adapter keeps a reference to this
     * same list, so clearing it in getdata also empties the adapter's data until the list is
     * refilled.
     */
    public static ArrayList<String> photoPaths = new ArrayList<>();
    public ImageView back;
    public FrameLayout frmgallery;
    public GridView gridView;
    public MyPhotosAdapter myPhotosAdapter;
    public TextView no_data;
    /**
     * Fragment that onBackPressed removes when it closes the gallery frame.
     */
    public Fragment newFragment;

    private void bindControls() {
        this.gridView = findViewById(R.id.gridView);
        this.no_data = findViewById(R.id.no_data);
        this.frmgallery = findViewById(R.id.frmgallery);
        this.back = findViewById(R.id.back);
        // If there is no adapter or the adapter is empty, the grid hides itself and no_data shows
        // instead, which covers a missing folder.
        this.gridView.setEmptyView(this.no_data);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen arrow through the same logic as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Lists <external storage>/<app_name>/Magic Status/, where EraseActivity saves statuses, and
     * reverses the order that listFiles returned. A null listFiles result throws before any path is
     * added, and that exception is swallowed with all others. If the folder is absent, the adapter
     * is never created.
     */
    public void getdata() {
        try {
            if (photoPaths != null) {
                photoPaths.clear();
            }
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.app_name) + "/Magic Status/");
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    photoPaths.add(listFiles[i].getAbsolutePath());
                }
                // Reverses whatever order listFiles gave, e.g. [a, b, c] becomes [c, b, a].
                Collections.reverse(photoPaths);
                // A new adapter is built on every call, wrapping the shared static list rather
                // than a copy.
                myPhotosAdapter = new MyPhotosAdapter(this, photoPaths);
                this.gridView.setAdapter(myPhotosAdapter);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (frmgallery.getVisibility() == View.VISIBLE) {
            frmgallery.setVisibility(View.GONE);
            // Hiding the frame alone would leave the fragment attached; this transaction detaches
            // it.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(newFragment);
            transaction.commit();
            // Returning here keeps the activity open; only a later back press, once the frame is
            // gone, reaches finish.
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.final_drfactivity_my_photo);
        getSupportActionBar().hide();

        bindControls();
        // onResume runs right after onCreate and calls getdata again, so the folder is read twice
        // at launch.
        getdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled; returning false lets any other item fall through
        // to default handling.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The folder is read again, so a creation deleted in the pager is gone on return.
        getdata();
    }

    public void onStop() {
        // Clears keep-screen-on whenever the screen leaves view, whether or not the flag was set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    public class MyPhotosAdapter extends BaseAdapter {
        public static final int DEFAULT_VALUE = 0;
        public Activity activity;
        public LayoutInflater mInflater;
        public ArrayList<String> list;

        public MyPhotosAdapter(Activity activity, ArrayList<String> list) {
            this.activity = activity;
            this.list = list;
            mInflater = LayoutInflater.from(activity);
        }

        /**
         * Asks the media scanner to index the file at path; the completion callback ignores its
         * result.
         */
        public void callBroadCast(String path) {
            MediaScannerConnection.scanFile(this.activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String scannedPath, Uri uri) {
                }
            });
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the path, so the path has to be read from list.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ResourceType", "ViewHolder", "InflateParams"})
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so the recycled view passed in is never reused.
            view = mInflater.inflate(R.layout.final_shopw_clgadapter_myphoto, null, false);
            Holder holder = new Holder();
            holder.imageView = view.findViewById(R.id.imageView);
            holder.imgDelete = view.findViewById(R.id.imgDelete);
            holder.imgShare = view.findViewById(R.id.imgShare);
            holder.playicon = view.findViewById(R.id.playicon);
            ImageView imageView;
            int visibility = View.VISIBLE;
            // Any path containing ".jpg" anywhere hides the play icon. Every
            // other file keeps it visible.
            if (list.get(position).contains(".jpg")) {
                imageView = holder.playicon;
                visibility = View.GONE;
            } else {
                imageView = holder.playicon;
            }
            imageView.setVisibility(visibility);

            // The path string is the Glide model; the placeholder shows until the file decodes.
            Glide.with(activity).load(list.get(position)).placeholder(R.drawable.placeholder).into(holder.imageView);

            // Each listener is built with this adapter and the row position, fixed when the row is
            // bound.
            holder.imageView.setOnClickListener(new OpenCreationClickListener(this, position));
            holder.imgShare.setOnClickListener(new ShareCreationClickListener(this, position));
            holder.imgDelete.setOnClickListener(new DeleteCreationClickListener(this, position));

            return view;
        }

        public class Holder {
            public ImageView imageView;
            public ImageView imgDelete;
            public ImageView imgShare;
            public ImageView playicon;
        }
    }
}
