/*
 * Hands the pager the whole list plus the tapped index, so it can open at that image and page
 * through the rest.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.content.Intent;
import android.view.View;

import com.ixviza.stickerwhatsapp.statuswa.StatusPagerActivity;

/** Opens the saved creations in the pager at the tapped one. */
public class OpenCreationClickListener implements View.OnClickListener {
    private final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    private final int position;

    public OpenCreationClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, StatusPagerActivity.class);
        // putStringArrayListExtra takes an ArrayList, so adapter.list must be declared as one.
        intent.putStringArrayListExtra("images", adapter.list);
        // Example: tapping the third cell sends position 2, the index of that image in "images".
        intent.putExtra("position", position);
        adapter.activity.startActivity(intent);
    }
}
