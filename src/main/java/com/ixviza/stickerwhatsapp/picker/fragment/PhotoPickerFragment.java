/*
 * Loads the photo list once in onCreate with a MediaStore query and shows it through one
 * PhotoGridAdapter that lives as long as the fragment. newInstance stores the GIF flag and the
 * column count in the arguments, which onCreate and onCreateView read back. The view is a
 * RecyclerView built in code, with a grid of that column count.
 */
package com.ixviza.stickerwhatsapp.picker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.picker.adapter.PhotoGridAdapter;
import com.ixviza.stickerwhatsapp.picker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device's images from MediaStore, newest first; GIFs only when asked for.
 */
public class PhotoPickerFragment extends Fragment {

    private final List<Photo> photos = new ArrayList<>();
    /**
     * Built around the same list the query fills, so the rows added in onCreate reach the grid
     * without a copy.
     */
    private final PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(photos);

    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnable, int column, int maxCount, ArrayList<String> originalPhotos) {
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", showGif);
        args.putInt("column", column);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showGif = requireArguments().getBoolean("SHOW_GIF");
        String[] projection = {MediaStore.Images.Media.DATA};
        // Without GIFs, the query excludes one MIME type through a bound argument; with GIFs, it
        // selects every image.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = showGif ? null : new String[]{"image/gif"};
        // try-with-resources closes the cursor even if reading a row throws; if the query is
        // refused with a SecurityException, the list stays empty.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor is treated as no rows.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA, the file path, the only column requested.
                photos.add(new Photo(cursor.getString(0)));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // 3 is used only when the arguments hold no column value.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), requireArguments().getInt("column", 3)));
        recyclerView.setAdapter(photoGridAdapter);
        return recyclerView;
    }
}
