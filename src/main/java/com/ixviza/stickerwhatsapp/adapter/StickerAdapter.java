/*
 * Lists sticker packs as cards showing a title, a sticker count, animated and platform icons, and
 * up to five preview images; a tap opens StickerPackActivity. Taps also count toward a configured
 * threshold, and when it is reached an interstitial is shown, either from MainActivity_New's
 * shared ad or through the InterstitialAds activity, and the counter resets. Each bind also starts
 * a LoadStickerList task. That task rebuilds stickerLists from Constants.stickerListMap on a
 * worker thread, marking packs whose folder holds files as downloaded, and then passes the result
 * to WhiteListCheckTask, which sets each pack's whitelist flag.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.StickerDataProcess;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.WhitelistCheck;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.StickerPackActivity;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.Constants;
import com.ixviza.stickerwhatsapp.api.FileManager;
import com.ixviza.stickerwhatsapp.api.StickerList;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    /**
     * Replaced by a new list in checkIsDownloaded on a worker thread. It holds the same
     * StickerList objects as Constants.stickerListMap, so flags set on them can also be seen
     * through the map.
     */
    private ArrayList<StickerList> stickerLists;
    public Context context;
    public ArrayList<StickerModel.MainDataDetails> stickers;
    public Activity activity;


    public StickerAdapter(Context context, ArrayList<StickerModel.MainDataDetails> stickers, Activity activity) {
        this.context = context;
        this.stickers = stickers;
        this.activity = activity;
        // The returned preferences object is not kept.
        context.getSharedPreferences("STICKERS_PREFS", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_adapter, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Rebuilds stickerLists off the main thread, then starts a whitelist check on the list it built.
     */
    public class LoadStickerList extends AsyncTask<Void, Void, ArrayList<StickerList>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();




        }

        @Override
        public ArrayList<StickerList> doInBackground(Void... voids) {

            // The new instance is not kept; only its constructor runs here.
            new StickerDataProcess(context);
            // Assigns a freshly built list to stickerLists before the field is returned below.
            checkIsDownloaded();
            return stickerLists;
        }

        @Override
        public void onPostExecute(ArrayList<StickerList> stickerLists) {
            super.onPostExecute(stickerLists);
            // The list this task built is passed in, not read from the field, which the next
            // task's doInBackground may be replacing and filling on another thread meanwhile.
            new WhiteListCheckTask(activity).execute(stickerLists.toArray(new StickerList[stickerLists.size()]));
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending task does not keep the activity
     * reachable.
     */
    public static class WhiteListCheckTask extends AsyncTask<StickerList, Void, List<StickerList>> {

        public WeakReference<Activity> activityRef;

        public WhiteListCheckTask(Activity context) {
            activityRef = new WeakReference<>(context);

        }

        @Override
        public final List<StickerList> doInBackground(StickerList... stickerLists) {
            Activity activity = activityRef.get();

            // If the activity has already been collected, the packs are returned with their flags
            // untouched.
            if (activity == null) {
                return Arrays.asList(stickerLists);
            }

            for (StickerList stickerList : stickerLists) {
                // Only downloaded packs are checked against the whitelist. Every other pack is set
                // to false, so an earlier true does not carry over.
                if (stickerList.isDownloaded) {
                    stickerList.isWhitelisted = WhitelistCheck.isWhitelisted(activity, stickerList.identifier);
                } else {
                    stickerList.isWhitelisted = false;
                }
            }
            return Arrays.asList(stickerLists);
        }

        @Override
        public void onPostExecute(List<StickerList> stickerLists) {


        }
    }


    /**
     * For each identifier in the map, a pack is marked downloaded when its parent path is a
     * directory with at least one entry. For example, a folder holding three files sets
     * isDownloaded, while an empty or missing folder leaves the flag as it was, because nothing
     * here sets it to false. Every pack is added to the list either way.
     */
    private void checkIsDownloaded() {
        stickerLists = new ArrayList<>();
        for (String identifier : Constants.stickerListMap.keySet()) {
            File dir = new FileManager(context).getParentDir(identifier);
            if (dir.isDirectory()) {
                // listFiles can return null even for a directory, for example on an I/O error;
                // requireNonNull turns that case into an exception.
                if (Objects.requireNonNull(dir.listFiles()).length > 0) {
                    StickerList stickerList = Constants.stickerListMap.get(identifier);
                    Objects.requireNonNull(stickerList);
                    stickerList.isDownloaded = true;
                }
            }
            stickerLists.add(Constants.stickerListMap.get(identifier));
        }
    }


    /**
     * Opens the tapped pack and, on every threshold-th tap, an interstitial as well; both branches
     * build the same intent.
     */
    void openStickerPack(int position, View view) {
        // The counter is incremented before the comparison. With a threshold of 3, taps 1 and 2
        // open the pack directly, tap 3 also shows an ad and resets the counter to 0, and the next
        // ad comes on tap 6.
        if (++UtilsConfig.ads_click >= UtilsConfig.getAdscount(context)) {
            Intent intent;
            // When ApiUtils.sticker is set, the extra is the pack's own id from the data;
            // otherwise it is the row position.
            if (ApiUtils.sticker) {
                intent = new Intent(context, StickerPackActivity.class);
                intent.putExtra("packid", stickers.get(position).getId());
            } else {
                intent = new Intent(context, StickerPackActivity.class);
                intent.putExtra("packid", position);
            }
            // Required when the activity is started from a non-Activity context; here it is added
            // in both branches.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StickerAdapter.this.activity.startActivity(intent);
            // With "ad_units", the interstitial held by MainActivity_New is used. If that ad is
            // null, the method returns before the counter is reset, so the next tap tries again.
            if (UtilsConfig.getpublisher_name(context).equals("ad_units")) {
                if (MainActivity_New.mInterstitialAd == null) {
                    return;
                } else {
                    MainActivity_New.mInterstitialAd.show((Activity) context);
                    // Records on the shared app-open manager that an ad is currently being shown.
                    MyApplication.appOpenManager.isAdShow = true;
                }
            } else {
                // Any other publisher value launches the InterstitialAds activity after the pack
                // activity has been started.
                Intent intent1 = new Intent(context, InterstitialAds.class);
                context.startActivity(intent1);
            }
            // Reached only after an ad has been shown or launched.
            UtilsConfig.ads_click = 0;

        } else {
            // Below the threshold, the pack opens with no ad.
            Intent intent;
            if (ApiUtils.sticker) {
                intent = new Intent(context, StickerPackActivity.class);
                intent.putExtra("packid", stickers.get(position).getId());
            } else {
                intent = new Intent(context, StickerPackActivity.class);
                intent.putExtra("packid", position);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StickerAdapter.this.activity.startActivity(intent);
        }
    }

    public ArrayList<StickerModel.MainDataDetails> getArrayList() {
        return stickers;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new LoadStickerList task starts on every bind, so scrolling can start several; each
        // one passes the list it built on to its own whitelist check.
        new LoadStickerList().execute();
        holder.titleText.setText(stickers.get(position).getStickerName());
        holder.sizeText.setText(stickers.get(position).getImgList().size() + " Stickers");

        // The flag is a string compared with "true" exactly; any other value, such as "false" or
        // "TRUE", hides the icon.
        if (stickers.get(position).getAnimated().equals("true")) {
            holder.animatedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.animatedIcon.setVisibility(View.GONE);
        }

        // Both branches of the ternary test gettelegram, so only that flag decides: "true" shows
        // the Telegram icon and hides the WhatsApp icon, and any other value does the reverse.
        if (stickers.get(position).getAnimated().equals("true") ? stickers.get(position).gettelegram().equals("true") : stickers.get(position).gettelegram().equals("true")) {
            holder.telegramIcon.setVisibility(View.VISIBLE);
            holder.whatsappIcon.setVisibility(View.GONE);
        } else {
            holder.telegramIcon.setVisibility(View.GONE);
            holder.whatsappIcon.setVisibility(View.VISIBLE);
        }

        try {
            // Each of the five slots gets its own spinner, each started and animating separately,
            // with the same stroke width and radius.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();

            CircularProgressDrawable circularProgressDrawable1 = new CircularProgressDrawable(context);
            circularProgressDrawable1.setStrokeWidth(5f);
            circularProgressDrawable1.setCenterRadius(20f);
            circularProgressDrawable1.start();

            CircularProgressDrawable circularProgressDrawable2 = new CircularProgressDrawable(context);
            circularProgressDrawable2.setStrokeWidth(5f);
            circularProgressDrawable2.setCenterRadius(20f);
            circularProgressDrawable2.start();

            CircularProgressDrawable circularProgressDrawable3 = new CircularProgressDrawable(context);
            circularProgressDrawable3.setStrokeWidth(5f);
            circularProgressDrawable3.setCenterRadius(20f);
            circularProgressDrawable3.start();

            CircularProgressDrawable circularProgressDrawable4 = new CircularProgressDrawable(context);
            circularProgressDrawable4.setStrokeWidth(5f);
            circularProgressDrawable4.setCenterRadius(20f);
            circularProgressDrawable4.start();


            // Images load in slot order. With fewer than five images, the first out-of-range get
            // throws, the empty catch swallows it, and the remaining loads are skipped; the
            // visibility code below hides those slots.
            Glide.with(context).load(stickers.get(position).getImgList().get(0)).
                    placeholder(circularProgressDrawable).
                    into(holder.stickerImage1);

            Glide.with(context).load(stickers.get(position).getImgList().get(1)).
                    placeholder(circularProgressDrawable1).into(holder.stickerImage2);

            Glide.with(context).load(stickers.get(position).getImgList().get(2)).
                    placeholder(circularProgressDrawable2).
                    into(holder.stickerImage3);

            Glide.with(context).load(stickers.get(position).getImgList().get(3)).
                    placeholder(circularProgressDrawable3).
                    into(holder.stickerImage4);

            Glide.with(context).load(stickers.get(position).getImgList().get(4)).
                    placeholder(circularProgressDrawable4).
                    into(holder.stickerImage5);



        } catch (Exception e) {

        }
        // Slots past the image count are hidden; for example, three images hide slots 4 and 5.
        // A recycled row first gets its slots back. Five or more images hide nothing.
        holder.stickerImage1.setVisibility(View.VISIBLE);
        holder.stickerImage2.setVisibility(View.VISIBLE);
        holder.stickerImage3.setVisibility(View.VISIBLE);
        holder.stickerImage4.setVisibility(View.VISIBLE);
        holder.stickerImage5.setVisibility(View.VISIBLE);
        if (stickers.get(position).getImgList().size() == 1) {
            holder.stickerImage2.setVisibility(View.INVISIBLE);
            holder.stickerImage3.setVisibility(View.INVISIBLE);
            holder.stickerImage4.setVisibility(View.INVISIBLE);
            holder.stickerImage5.setVisibility(View.INVISIBLE);
        } else if (stickers.get(position).getImgList().size() == 2) {
            holder.stickerImage3.setVisibility(View.INVISIBLE);
            holder.stickerImage4.setVisibility(View.INVISIBLE);
            holder.stickerImage5.setVisibility(View.INVISIBLE);
        } else if (stickers.get(position).getImgList().size() == 3) {
            holder.stickerImage4.setVisibility(View.INVISIBLE);
            holder.stickerImage5.setVisibility(View.INVISIBLE);
        } else if (stickers.get(position).getImgList().size() == 4) {
            holder.stickerImage5.setVisibility(View.INVISIBLE);
        } else if (stickers.get(position).getImgList().isEmpty()) {
            holder.stickerImage1.setVisibility(View.INVISIBLE);
            holder.stickerImage2.setVisibility(View.INVISIBLE);
            holder.stickerImage3.setVisibility(View.INVISIBLE);
            holder.stickerImage4.setVisibility(View.INVISIBLE);
            holder.stickerImage5.setVisibility(View.INVISIBLE);
        }
        // The listener captures this bind's position; when the row is rebound at another position,
        // it gets a new listener.
        holder.itemView.setOnClickListener(view -> {
            openStickerPack(position, view);
        });
    }


    /**
     * Caches the text views, icons and five preview slots looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, sizeText;
        public AppCompatImageView animatedIcon, whatsappIcon, telegramIcon, stickerImage1, stickerImage2, stickerImage3, stickerImage4, stickerImage5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_sticker);
            sizeText = itemView.findViewById(R.id.txt_sticker_size);
            animatedIcon = itemView.findViewById(R.id.img_animated);
            whatsappIcon = itemView.findViewById(R.id.img_whatsappin);
            telegramIcon = itemView.findViewById(R.id.img_telegramin);

            stickerImage1 = itemView.findViewById(R.id.img_sticker1);
            stickerImage2 = itemView.findViewById(R.id.img_sticker2);
            stickerImage3 = itemView.findViewById(R.id.img_sticker3);
            stickerImage4 = itemView.findViewById(R.id.img_sticker4);
            stickerImage5 = itemView.findViewById(R.id.img_sticker5);


        }
    }
}
