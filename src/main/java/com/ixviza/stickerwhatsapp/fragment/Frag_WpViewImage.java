/*
 * Shows one media file, named by the "url" argument, in an image view loaded with Glide, and turns
 * a tap into a video request. onViewCreated calls Findinit once the layout exists. Findinit takes
 * the click handler from WPImageViewed_Activity's static context, sets the play button's
 * visibility, loads the image and wires the tap to playIfVideo. playIfVideo forwards mediaUrl to
 * that handler only when its MIME type names a video.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.WPImageViewed_Activity;
import com.ixviza.stickerwhatsapp.model.InterfaceClickVideo;

public class Frag_WpViewImage extends Fragment {

    public InterfaceClickVideo videoClickInterface;
    public String mediaUrl = "";

    public void Findinit(View root_view) {

        // This is read from a static field, so the hosting activity must set it before a video is
        // tapped.
        videoClickInterface = WPImageViewed_Activity.context;

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mediaUrl = bundle.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.mediaUrl.equals("")) {
            // Only the substring ".jpg", found anywhere in the URL, hides the play button; "a.png"
            // and "a.mp4" both show it.
            if (mediaUrl.contains(".jpg")) {
                root_view.findViewById(R.id.btn_play).setVisibility(View.GONE);
            } else {
                root_view.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
            }
            // RESOURCE disk caching stores the decoded, transformed image instead of the source
            // data.
            Glide.with(this).load(mediaUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((AppCompatImageView) root_view.findViewById(R.id.iv_image));
            root_view.findViewById(R.id.iv_image).setOnClickListener(view -> playIfVideo(mediaUrl));

        }
    }

    public String getShareType(String url) {
        // For "x/clip.mp4" the extension is "mp4" and the map returns "video/mp4"; an extension
        // the map does not know gives null.
        String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extensionFromUrl != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
        }
        return null;
    }

    void playIfVideo(String url) {
        // A null or non-video type, such as "image/jpeg", makes the tap do nothing.
        String shareType = getShareType(mediaUrl);
        if (shareType != null) {
            if (shareType.contains("video")) {
                videoClickInterface.onItemClick(mediaUrl);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_showimage_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Findinit(view);
    }
}
