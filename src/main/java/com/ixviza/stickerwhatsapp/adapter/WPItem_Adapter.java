/*
 * Feeds a RecyclerView grid of status media items from a list of WpStatus_Model paths, loading
 * each thumbnail with Glide and offering open, save and share actions. Saving copies an item into
 * a fixed folder under the shared Download directory. On API levels above Q (30 and up) the source
 * is a content URI read through the ContentResolver, and the copy is named by the text after the
 * last '%'. On older levels the source is a plain file path copied with file channels and named by
 * its file name. Binding, saving and sharing all rebuild that same destination name, so a row's
 * download button hides once a copy with that name exists, and every so many row opens an
 * interstitial ad is shown.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.WPImageViewed_Activity;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WPItem_Adapter extends RecyclerView.Adapter<WPItem_Adapter.MyViewHolder> {
    /**
     * Static, so each new adapter replaces the list that every instance, and any other class
     * reading this field, sees.
     */
    public static ArrayList<WpStatus_Model> statusModels;
    /**
     * Used to start activities, send broadcasts and reach the ContentResolver; the ad branch of
     * onItemClickImpl also casts it to Activity.
     */
    public final Context context;

    /** Returns false when the copy fails, so the callers neither announce nor share it. */
    public boolean moveFile(Context context, String inputPath) {
        // Creates the destination folder on first use; without it, opening the output stream would
        // fail.
        if (!new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/").exists()) {
            new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/").mkdirs();
        }
        // The copy's name is the last '%'-separated piece of the URI string, e.g. "a%b%c.jpg"
        // splits into "a", "b", "c.jpg" and gives "c.jpg". A string with no '%' is used whole.
        String fileName = inputPath.split("%")[inputPath.split("%").length - 1];
        Uri destUri = Uri.fromFile(new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName));
        // Both streams are opened in try-with-resources, so they are closed even when the copy
        // throws partway through.
        try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(inputPath));
             OutputStream outputStream = context.getContentResolver().openOutputStream(destUri, "w")) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream, which ends the loop; any positive count is
                // written out unchanged.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(destUri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * Stores the list in the static field rather than copying it, so later changes to the caller's
     * list show up here.
     */
    public WPItem_Adapter(Context context, ArrayList<WpStatus_Model> statuses) {
        statusModels = statuses;
        this.context = context;

    }

    /**
     * Each position becomes its own view type, so a holder is reused only for the same position
     * and the inflate in onCreateViewHolder runs once per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_pictures, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        WpStatus_Model wpStatus_model = statusModels.get(position);
        // Tags each view with its bound position; the click lambdas below capture the same bound
        // position.
        myViewHolder.itemView.setTag(position);
        myViewHolder.img_btn_download.setTag(position);
        myViewHolder.img_btn_share.setTag(position);
        Glide.with(context).load(wpStatus_model.getFull_path()).into(myViewHolder.imageView);

        final File wpStatuses_files = new File(wpStatus_model.getFull_path());
        // API levels above Q (30 and up) name the copy by the last '%' piece of the URI, matching
        // moveFile; older levels use the source file's name.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){

            String fileName=wpStatus_model.getFull_path().split("%")[wpStatus_model.getFull_path().split("%").length-1];
            File destFile = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", fileName);


            // The download button shows only while no copy with the derived name exists in the
            // destination folder.
            if(!destFile.exists()){
                myViewHolder.img_btn_download.setVisibility(View.VISIBLE);
                myViewHolder.img_btn_download.setImageResource(R.drawable.wp_download_clickout);
            }else {
                myViewHolder.img_btn_download.setVisibility(View.GONE);
            }
        }else {
            final File destFile = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", wpStatuses_files.getName());

            if(!destFile.exists()){
                myViewHolder.img_btn_download.setVisibility(View.VISIBLE);
                myViewHolder.img_btn_download.setImageResource(R.drawable.wp_download_clickout);
            }else {
                myViewHolder.img_btn_download.setVisibility(View.GONE);
            }
        }



        // Any path not ending in ".jpg" gets the play icon, so ".mp4" does, but so would ".jpeg"
        // or ".png".
        if(!wpStatus_model.getFull_path().endsWith(".jpg")){
            myViewHolder.iv_play.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.iv_play.setVisibility(View.GONE);
        }


        // The download handler receives the position fixed at bind time, while the share handler
        // in MyViewHolder reads the holder's current adapter position.
        myViewHolder.img_btn_download.setOnClickListener(view -> onDownloadClickImpl(position, myViewHolder, view));
        myViewHolder.itemView.setOnClickListener(view -> onItemClickImpl(position, view));


    }
    /**
     * Counts opens in the shared UtilsConfig.ads_click. For example, if getAdscount returns 3 and
     * the counter starts at 0, the first two clicks only open the viewer. The third reaches 3,
     * opens the viewer, shows an ad and resets the counter to 0.
     */
    void onItemClickImpl(int pos, View view) {

        // The increment comes before the threshold check, so a threshold of 1 or less shows an ad
        // on every click.
        UtilsConfig.ads_click++;
        if(UtilsConfig.ads_click >= UtilsConfig.getAdscount(context)){

            WpStatus_Model wpStatus_model = statusModels.get(pos);
            Intent intent = new Intent(context, WPImageViewed_Activity.class);
        // The viewer receives the item's path, type and position, plus the fixed values "1" for
        // "atype", "abc" for "del" and false for "SAVED".
        intent.putExtra("video", wpStatus_model.getFull_path());
       intent.putExtra("type",wpStatus_model.getType());
         intent.putExtra("atype","1");
            intent.putExtra("pos", pos);
        intent.putExtra("del","abc");
        intent.putExtra("SAVED",false);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

        // A publisher name of "ad_units" selects the preloaded interstitial held in
        // MainActivity_New; any other value opens the InterstitialAds activity instead.
        if (UtilsConfig.getpublisher_name(context).equals("ad_units")) {
            //admob
            InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;

            // With no loaded ad the method returns here, before the reset below, so the counter
            // stays at or above the threshold and the next click tries again.
            if (mInterstitialAd == null) {
                return;
            } else {

                // The cast requires the adapter's context to be an Activity, or a
                // ClassCastException is thrown.
                mInterstitialAd.show((Activity) context);
                MyApplication.appOpenManager.isAdShow = true;
            }

        } else {
                Intent intent1 = new Intent(context, InterstitialAds.class);
                context.startActivity(intent1);
        }
        // The counter resets only after an ad was shown or the InterstitialAds activity was
        // started.
        UtilsConfig.ads_click = 0;

        }else {
            WpStatus_Model wpStatus_model = statusModels.get(pos);
            Intent intent = new Intent(context, WPImageViewed_Activity.class);
            intent.putExtra("video", wpStatus_model.getFull_path());
            intent.putExtra("type",wpStatus_model.getType());
            intent.putExtra("atype","1");
            intent.putExtra("pos", pos);
            intent.putExtra("del","abc");
            intent.putExtra("SAVED",false);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
   }
    /**
     * Saves one item: it does nothing but a toast if the copy already exists, and otherwise copies
     * it by the method that matches the API level.
     */
    void onDownloadClickImpl(int pos, MyViewHolder myViewHolder, View view) {
      WpStatus_Model statuses_model = statusModels.get(pos);
        File wpStatuses_files = new File(statuses_model.getFull_path());

        // On API 30+ the copy is named by the text after the last '%', as when binding and copying.
        File file = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? statuses_model.getFull_path().split("%")[statuses_model.getFull_path().split("%").length - 1] : wpStatuses_files.getName());

        if(file.exists()){
            Toast.makeText(context, "Exist", Toast.LENGTH_SHORT).show();
        }else {
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
                // The content URI string is passed through DocumentFile to moveFile, and the
                // button is hidden and a toast shown only when moveFile reports success.
                if (moveFile(context,
                        DocumentFile.fromSingleUri(context, Uri.parse(statuses_model.getFull_path())).getUri().toString())) {
                    myViewHolder.img_btn_download.setVisibility(View.GONE);
                    Toast.makeText(context, "Status saved", Toast.LENGTH_SHORT).show();

                    // moveFile has already broadcast a scan for this same destination, so the file
                    // is scanned twice.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }

            }else {
                // Below API 30 the source is a plain file path; copyFile hides the button itself
                // when the copy exists.
                if (copyFileOrDirectory(statuses_model.getFull_path(),
                        "/storage/emulated/0/Download/Sticker.ly/WhatsApp/", myViewHolder)) {
                    Toast.makeText(context, "Status saved", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }
    /**
     * Makes sure the parent folder and an empty target exist, then copies the whole source with
     * one channel transfer starting at offset 0.
     */
    public void copyFile(File sourceFile, File destFile, MyViewHolder myViewHolder) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        // Both channels are closed by try-with-resources; an IOException propagates to
        // copyFileOrDirectory, which turns it into false.
        try (FileChannel sourceFileChannel = new FileInputStream(sourceFile).getChannel(); FileChannel destinationFileChannel = new FileOutputStream(destFile).getChannel()) {
            destinationFileChannel.transferFrom(sourceFileChannel, 0, sourceFileChannel.size());
            // Hides the download button and asks for a media scan when the target exists after the
            // transfer; otherwise it restores the download icon.
            if(destFile.exists()){
                myViewHolder.img_btn_download.setVisibility(View.GONE);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));

            }else {
                myViewHolder.img_btn_download.setVisibility(View.VISIBLE);
                myViewHolder.img_btn_download.setImageResource(R.drawable.wp_download_clickout);
            }
        }
    }
    /**
     * Copies a file or a directory tree into destinationPath under the source's own name. A
     * directory D holding f therefore lands as destinationPath/D/f, and copyFile's mkdirs creates
     * destinationPath/D.
     */
    public boolean copyFileOrDirectory(String sourcePath, String destinationPath, MyViewHolder myViewHolder) {
        try {
            File srcFile = new File(sourcePath);
            File destFile = new File(destinationPath, srcFile.getName());
            if (srcFile.isDirectory()) {
                String[] filePaths = srcFile.list();
                // The nested calls' return values are not checked, so a directory reports true
                // once its listing has been walked. A null listing throws inside the try and gives
                // false.
                for (String filePath : filePaths) {
                    String srcFileString = (new File(srcFile, filePath)).getPath();
                    String destFileString = destFile.getPath();
                    copyFileOrDirectory(srcFileString, destFileString, myViewHolder);
                }
            } else {
                copyFile(srcFile, destFile, myViewHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the most recently built
        // adapter stored.
        return statusModels.size();
    }

    /**
     * Looks up the row's views once per holder; the share button's listener is attached here, not
     * in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView iv_play;
        public final CardView mCardView;
        public final AppCompatImageView imageView;
        public final AppCompatImageView img_btn_download;
        public final AppCompatImageView img_btn_share;
        public MyViewHolder(View view) {
            super(view);
            iv_play=view.findViewById(R.id.btn_play);
            this.mCardView = view.findViewById(R.id.card_view_order_cancel);
            // Software layer rendering for the card view.
            this.mCardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView = view.findViewById(R.id.imageView);
            img_btn_share = view.findViewById(R.id.img_btn_share);

            img_btn_share.setOnClickListener(v -> onShareClickImpl(v));

            img_btn_download = view.findViewById(R.id.img_btn_download);

        }

        void onShareClickImpl( View view){
            // Skips clicks while the holder has no adapter position (a negative value), for
            // example while the row is being removed.
            if (getAdapterPosition() >= 0) {
                final WpStatus_Model wpStatus_Model = statusModels.get(getAdapterPosition());

                String dataType = getShareType(wpStatus_Model.getFull_path());

                ShareDatas(dataType, wpStatus_Model.getFull_path());

            }

        }
    }

    /**
     * Derives a MIME type from the path's extension, e.g. "x/y.mp4" gives extension "mp4" and type
     * "video/mp4". The result can be null for an extension MimeTypeMap does not know.
     */
    public static String getShareType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }
    /**
     * Shares the item through a chooser, attaching a FileProvider URI (authority: package name +
     * ".provider") and promotional text with a store link built from the package name.
     */
    public void ShareDatas(String dataType, String url) {
        String pack_name = context.getPackageName();
        // On API 30 and up only the copy in the destination folder is shared, never the source
        // content URI, so an item that has not been saved is copied first.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){

            Intent share;
            // Uses the same last-'%'-piece name as onBindViewHolder and moveFile, so an item
            // already saved is found here.
            String fileName=url.split("%")[url.split("%").length-1];
            File destFile = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", fileName);

            if(destFile.exists()){
                try {
                    share = new Intent(Intent.ACTION_SEND);
                    share.setType(dataType);
                    File file = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/"+fileName);
                    Uri uri1 = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    String storeLink = "https://play.google.com/store/apps/details?id=" + pack_name + "";
                    String shareBody = "Get more status with this app \nDownload Now " + "\n" + storeLink;
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    share.putExtra(Intent.EXTRA_STREAM, uri1);
                    context.startActivity(Intent.createChooser(share, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                // If the copy fails, the user sees an error toast and nothing is shared; on
                // success the row's download button is not updated here, only on its next bind.
                if (!moveFile(context,
                        DocumentFile.fromSingleUri(context, Uri.parse(url)).getUri().toString())) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs after a successful moveFile, so the file built from fileName now exists in
                // the destination folder.
                try {
                    share = new Intent(Intent.ACTION_SEND);
                    share.setType(dataType);
                    File file = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/"+fileName);
                    Uri uri1 = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    String storeLink = "https://play.google.com/store/apps/details?id=" + pack_name + "";
                    String shareBody = "Get more status with this app \nDownload Now " + "\n" + storeLink;
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    share.putExtra(Intent.EXTRA_STREAM, uri1);
                    context.startActivity(Intent.createChooser(share, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }else {

            // Below API 30 the original path is shared directly, without saving a copy first.
            File file = new File(url);
            if (file.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(dataType);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                String storeLink = "https://play.google.com/store/apps/details?id=" + pack_name + "";
                String shareBody = "Get more status with this app \nDownload Now " + "\n" + storeLink;
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(share, "Share via"));
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }


    }


}
