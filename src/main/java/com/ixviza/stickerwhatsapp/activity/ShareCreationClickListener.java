/*
 * Turns the stored file path into a content URI under the authority <package>.provider and sends
 * it through the system chooser.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares the tapped creation through the app's FileProvider. */
public class ShareCreationClickListener implements View.OnClickListener {
    private final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    private final int position;

    public ShareCreationClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths
        // configured for that provider.
        Uri uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", new File(adapter.list.get(position)));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // This grant lets the receiving app read the content URI; without it the target could not
        // open the stream.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        adapter.activity.startActivity(Intent.createChooser(share, "Share"));
    }
}
