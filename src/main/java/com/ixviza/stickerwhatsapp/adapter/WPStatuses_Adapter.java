/*
 * Lists saved status files in a RecyclerView, loading each thumbnail with Glide and showing a play
 * icon for files judged to be video. Each view holder attaches ViewHolderClickListener instances
 * that route back into its private share, delete and open handlers. Sharing sends a FileProvider
 * URI through a chooser, and deleting removes the file and its row after the user confirms.
 * Opening starts WPImageViewed_Activity and, once the UtilsConfig.ads_click count reaches a
 * threshold, also shows an interstitial ad. The list is static, so all instances work on the list
 * given to the latest constructor.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.DialogButtonListener;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.WPImageViewed_Activity;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class WPStatuses_Adapter extends RecyclerView.Adapter<WPStatuses_Adapter.MyViewHolder> {
    /**
     * Replaced by each constructor call and read directly by getItemCount, so a null list there
     * makes getItemCount throw.
     */
    public static ArrayList<WpStatus_Model> statusModels;
    private final Context context;
    /**
     * Holds the MIME type last computed by onBindViewHolder or a holder handler, so it reflects
     * only the most recent item.
     */
    public String shareType;

    public WPStatuses_Adapter(Context context, ArrayList<WpStatus_Model> saveFile_models) {
        this.context = context;
        WPStatuses_Adapter.statusModels = saveFile_models;
    }

    /**
     * Maps the path's extension through the platform MimeTypeMap; for example "a.mp4" gives "mp4"
     * and then "video/mp4". The result is null when no type is mapped.
     */
    public static String getShareType(String fullPath) {
        String mimeType;
        String extension = MimeTypeMap.getFileExtensionFromUrl(fullPath);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            mimeType = null;
        }
        return mimeType;
    }

    /**
     * The file is removed only after the positive button is tapped, and only when it exists and
     * File.delete returns true. If the file is already gone, no toast appears. pos is the index
     * captured at click time.
     */
    public void DeleteFiles(String path, final int pos) {
        new MaterialAlertDialogBuilder(context, R.style.materialTheme).setTitle("Delete").setCancelable(true).setMessage(R.string.delete_message).setNegativeButton(R.string.no, new DialogButtonListener(5)).setPositiveButton(R.string.yes, (dialog, which) -> {
            File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                    removeAt(pos);
                    Toast.makeText(context, "Delete Success", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Delete Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    /**
     * mimeType may be null. A null path does nothing; a missing file shows a
     * toast. Any exception is printed and swallowed.
     */
    public void ShareData(String mimeType, String full_path) {
        if (full_path != null) {
            try {
                File file = new File(full_path);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(mimeType);
                    // The authority is the package name plus ".provider" and must equal a
                    // FileProvider authority declared in the manifest. Otherwise getUriForFile
                    // throws IllegalArgumentException, which the catch only prints.
                    Uri uriForFile = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", file);
                    intent.putExtra(Intent.EXTRA_TEXT, "Get more status with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + this.context.getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    this.context.startActivity(Intent.createChooser(intent, "Share via"));
                    return;
                }
                Toast.makeText(this.context, "Something went wrong...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return statusModels.size();
    }

    @Override
    public void onBindViewHolder(WPStatuses_Adapter.MyViewHolder myViewHolder, int position) {
        WpStatus_Model saveFile_model = statusModels.get(position);
        myViewHolder.img_btn_delete.setTag(position);
        myViewHolder.img_btn_share.setTag(position);
        myViewHolder.itemView.setTag(position);
        Glide.with(context).load(saveFile_model.getFull_path()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(myViewHolder.imageView);
        // With no MIME type, any path not ending in ".jpg" or ".png" counts as video; otherwise
        // the type must contain "video". For example, "a.mp4" maps to "video/mp4" and shows the
        // icon, and "b.png" maps to "image/png" and hides it.
        if (TextUtils.isEmpty(shareType = WPStatuses_Adapter.getShareType(saveFile_model.getFull_path())) ? !saveFile_model.getFull_path().endsWith(".jpg") && !saveFile_model.getFull_path().endsWith(".png") : shareType.contains("video")) {
            myViewHolder.iv_play.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_play.setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_saved, parent, false));
    }

    /**
     * Passes the new list size as the count to notifyItemRangeChanged, so the rows from the
     * removed index on rebind with their shifted positions and tags.
     */
    public void removeAt(int position) {
        statusModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, statusModels.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView img_btn_delete;
        public final AppCompatImageView img_btn_share;
        public final AppCompatImageView imageView;
        public final AppCompatImageView iv_play;

        /**
         * The share button, delete button and whole row get codes 0, 1 and 2, which lead to
         * handleShare, handleDelete and handleView.
         */
        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            iv_play = view.findViewById(R.id.btn_play);
            img_btn_share = view.findViewById(R.id.img_btn_share);
            img_btn_share.setOnClickListener(new ViewHolderClickListener(this, 0));
            img_btn_delete = view.findViewById(R.id.img_btn_download);
            img_btn_delete.setOnClickListener(new ViewHolderClickListener(this, 1));
            itemView.setOnClickListener(new ViewHolderClickListener(this, 2));
        }

        private void handleShare(View view) {
            // Guards the lookup against an empty list and against getAdapterPosition returning
            // RecyclerView.NO_POSITION (-1) while the holder has no current position.
            if (statusModels.size() != 0) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0) {
                    WpStatus_Model saveFile_model = statusModels.get(getAdapterPosition());
                    shareType = WPStatuses_Adapter.getShareType(saveFile_model.getFull_path());
                    ShareData(shareType, saveFile_model.getFull_path());
                }
            }
        }

        private void handleDelete(View view) {
            try {
                if (statusModels.size() != 0) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0) {
                        WpStatus_Model saveFile_model = statusModels.get(getAdapterPosition());
                        DeleteFiles(saveFile_model.getFull_path(), getAdapterPosition());
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }

        private void handleView(View view) {
            // Each open click raises the shared counter. If getAdscount returns 3, clicks one and
            // two only open the viewer, and click three also shows an ad and resets the counter to
            // 0.
            UtilsConfig.ads_click++;
            if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(getContext(WPStatuses_Adapter.this))) {
                if (statusModels.size() != 0) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0) {
                        WpStatus_Model saveFile_model = WPStatuses_Adapter.statusModels.get(getAdapterPosition());
                        shareType = WPStatuses_Adapter.getShareType(saveFile_model.getFull_path());
                        Intent intent = new Intent(getContext(WPStatuses_Adapter.this), WPImageViewed_Activity.class);
                        // The viewer gets the file path under "video", the model type as a string
                        // and the current adapter position; the else branch below builds the same
                        // intent.
                        intent.putExtra("video", saveFile_model.getFull_path());
                        intent.putExtra("type", saveFile_model.getType() + "");
                        intent.putExtra("atype", "1");
                        intent.putExtra("SAVED", true);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("del", "del");
                        // REORDER_TO_FRONT brings an already running viewer forward instead of
                        // starting another, and NO_ANIMATION skips the transition.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getContext(WPStatuses_Adapter.this).startActivity(intent);
                    }
                }
                // With "ad_units" the interstitial held by MainActivity_New is shown, which needs
                // the context to be an Activity for the cast. Any other setting starts the
                // InterstitialAds activity instead.
                if (UtilsConfig.getpublisher_name(getContext(WPStatuses_Adapter.this)).equals("ad_units")) {
                    if (MainActivity_New.mInterstitialAd == null)
                        return;
                    MainActivity_New.mInterstitialAd.show((Activity) getContext(WPStatuses_Adapter.this));
                    MyApplication.appOpenManager.isAdShow = true;
                } else {
                    Intent main_intent = new Intent(getContext(WPStatuses_Adapter.this), InterstitialAds.class);
                    getContext(WPStatuses_Adapter.this).startActivity(main_intent);
                }

                UtilsConfig.ads_click = 0;
            } else {
                if (statusModels.size() != 0) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0) {
                        WpStatus_Model saveFile_model = WPStatuses_Adapter.statusModels.get(getAdapterPosition());
                        shareType = WPStatuses_Adapter.getShareType(saveFile_model.getFull_path());
                        Intent intent = new Intent(getContext(WPStatuses_Adapter.this), WPImageViewed_Activity.class);
                        intent.putExtra("video", saveFile_model.getFull_path());
                        intent.putExtra("type", saveFile_model.getType() + "");
                        intent.putExtra("atype", "1");
                        intent.putExtra("SAVED", true);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("del", "del");
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getContext(WPStatuses_Adapter.this).startActivity(intent);
                    }
                }
            }
        }

        /**
         * Static entry points that let ViewHolderClickListener reach the private handlers of a
         * given holder.
         */
        public static void onDeleteClick(MyViewHolder holder, View view) {
            holder.handleDelete(view);
        }

        public static void onViewClick(MyViewHolder holder, View view) {
            holder.handleView(view);
        }

        public static void onShareClick(MyViewHolder holder, View view) {
            holder.handleShare(view);
        }
    }

    /**
     * Has the DialogInterface.OnClickListener signature, so it can serve as a method reference
     * that closes the dialog; which is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static Context getContext(WPStatuses_Adapter adapter) {
        return adapter.context;
    }
}
