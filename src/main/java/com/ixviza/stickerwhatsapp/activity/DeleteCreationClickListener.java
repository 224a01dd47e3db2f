/*
 * A tap deletes the file, removes its entry, broadcasts the path and redraws the grid. The
 * position is fixed when the listener is built.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

import java.io.File;

/** Deletes the tapped creation from the folder and the grid. */
public class DeleteCreationClickListener implements View.OnClickListener {
    private final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    private final int position;

    public DeleteCreationClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The path is read before the entry is removed, because removal shifts every later entry
        // down by one.
        String path = adapter.list.get(position);
        new File(path).delete();
        adapter.list.remove(position);
        adapter.callBroadCast(path);
        adapter.notifyDataSetChanged();
    }
}
