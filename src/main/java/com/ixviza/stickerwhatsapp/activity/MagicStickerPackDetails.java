/*
 * Shows one sticker pack as a preview grid and lets the user add it to WhatsApp. When the
 * isAnimated extra is "0" the pack is taken from StickerBookMagic's local list; otherwise a
 * Retrofit request fetches its image URLs and onResponse builds the pack. Once a pack exists,
 * WhiteListCheckAsyncTask asks whether it is already added, and updateAddUI switches between the
 * add button and the already-added text. The add button runs DownloadServerStickers, which saves
 * the tray and sticker images under the app's files directory, registers the pack, and opens the
 * add chooser with request code 200. onActivityResult handles that code by re-checking the pack
 * and saving the whole pack list to SharedPreferences as JSON.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.ImageCompressMagic;
import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MagicWhitelistChecker;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.StickerBookMagic;
import com.ixviza.stickerwhatsapp.StickerPackServer;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.StickersResponse;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import stickers.app.core.adapter.StickerPreviewAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own Retrofit callback, so onResponse and onFailure receive the sticker list
 * requested in init.
 */
public class MagicStickerPackDetails extends BaseActivity implements Callback<StickersResponse> {
    public static final String EXTRA_STICKER_PACK_TRAY_ICON = "sticker_pack_tray_icon";
    public ProgressBar progressBarMain;
    public LinearLayout linMain;
    /**
     * Set in init for local packs or in onResponse for server packs; stays null when no local
     * identifier matches.
     */
    public StickerPackServer stickerPack;
    public RecyclerView recyclerView;
    private View addButton;
    private View pleaseWait;
    private View howToUse;
    public View divider;
    private TextView alreadyAddedText;
    /**
     * Starts at 0, so the first layout pass always differs from it and sets a real span count.
     */
    private int numColumns;
    private StickerPreviewAdapter stickerPreviewAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Replaced each time a check starts; onPause cancels only the most recent one.
     */
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    public String strCategoryName;
    public String strCategoryId;
    public String strTrayIcon;
    /**
     * The value "0" selects the local lookup in init; any other value selects the server request.
     */
    private String isAnimated;
    /**
     * Kept in a field so onDestroy and the progress dialog's cancel listener can reach the running
     * download.
     */
    public DownloadServerStickers serverStickers;

    /**
     * Reads the launch extras, picks the pack source, binds the views and wires the listeners. The
     * local branch fills stickerPack before the check further down needs it. The server branch's
     * callback runs later, after the view fields here are bound.
     */
    public void init() {
        Intent i = getIntent();
        boolean showUpButton = i.getBooleanExtra("show_up_button", false);
        strCategoryId = i.getStringExtra("sticker_pack");
        strCategoryName = i.getStringExtra("sticker_pack_name");
        strTrayIcon = i.getStringExtra("sticker_pack_tray_icon");
        isAnimated = i.getStringExtra("isAnimated");
        // The isAnimated extra must be present, because equals is called on it directly.
        if (isAnimated.equals("0")) {
            String identifier = strCategoryId;
            // Linear scan where the first matching identifier wins; with no match stickerPack
            // stays null and the please-wait view is shown instead.
            for (StickerPackServer pack : StickerBookMagic.getAllStickerPacks(this)) {
                if (pack.identifier.equals(identifier)) {
                    stickerPack = pack;
                    break;
                }
            }
        } else {
            // The pack's stickers come from the backend; onResponse fills stickerPack.
            new Retrofit.Builder().baseUrl(ApiUtils.baseURLSticker)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ApiInterface.class).getStickers(strCategoryId).enqueue(this);
        }
        pleaseWait = findViewById(R.id.please_wait);
        howToUse = findViewById(R.id.how_to_use);
        howToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MagicStickerPackDetails.this, HowToUSe.class));
                overridePendingTransition(0, 0);
            }
        });
        addButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // Three columns until pageLayoutListener computes a count from the measured width.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(layoutManager);
        // Runs on every layout pass; setNumColumns ignores passes that leave the count unchanged.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(pageLayoutListener);
        recyclerView.addOnScrollListener(dividerScrollListener);
        divider = findViewById(R.id.divider);
        linMain = findViewById(R.id.lin_main_one);
        // Content stays hidden behind the progress bar until a source is ready: the local branch
        // reveals it below, the server path in onResponse or onFailure.
        linMain.setVisibility(View.GONE);
        progressBarMain = findViewById(R.id.progressbar);
        SpannableString ss = new SpannableString(getString(R.string.details_pack_already_added));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // the toast is shown and the thrown exception is caught below, so nothing is
                    // launched.
                    Intent sendIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    if (sendIntent == null) {
                        Toast.makeText(MagicStickerPackDetails.this, "WhatsApp Not Installedr", Toast.LENGTH_SHORT).show();
                        throw new PackageManager.NameNotFoundException();
                    }
                    sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(sendIntent);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                // Draws the link in colorWa without an underline so it reads as coloured text.
                ds.setColor(getResources().getColor(R.color.colorWa));
            }
        };
        // Makes characters 22 to 29 clickable (the end index 30 is exclusive), so the string
        // resource must be at least 30 characters long or setSpan throws.
        ss.setSpan(clickableSpan, 22, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alreadyAddedText.setText(ss);
        alreadyAddedText.setMovementMethod(LinkMovementMethod.getInstance());
        // A local pack with stickers is shown at once and checked; otherwise please-wait stays
        // visible, and for server packs setVisibilityOfView hides it later.
        if (stickerPack != null && stickerPack.getStickers().size() > 0) {
            progressBarMain.setVisibility(View.GONE);
            linMain.setVisibility(View.VISIBLE);
            if (stickerPreviewAdapter == null) {
                // The sixth argument is false here, while onResponse passes true when it builds
                // the adapter for a server pack.
                stickerPreviewAdapter = new StickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack, false, this, false);
                recyclerView.setAdapter(stickerPreviewAdapter);
            }
            whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
            whiteListCheckAsyncTask.execute(stickerPack);
        } else {
            pleaseWait.setVisibility(View.VISIBLE);
        }
        // Runs the download on the thread pool rather than the serial executor used by execute(),
        // so it does not queue behind a pending whitelist check. The empty string argument is not
        // read by doInBackground.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serverStickers = new DownloadServerStickers();
                serverStickers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        });
        // Shows the up arrow only when the caller asked for it, and titles the bar with the pack
        // name.
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(showUpButton);
            actionBar.setTitle(strCategoryName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up every view by id.
        setContentView(R.layout.sticker_pack_details);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker; doInBackground also checks isCancelled before each
        // sticker.
        if (serverStickers != null && serverStickers.getStatus() == AsyncTask.Status.RUNNING) {
            serverStickers.cancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the request code launchAddPackToChooser receives from
        // addStickerPackToWhatsApp.
        switch (requestCode) {
            case 200:
                // Any result other than cancel re-runs the whitelist check and saves
                // StickerBookMagic.allStickerPacks under "stickerbook" in the "StickerMakerServer"
                // preferences. An exception during serialization leaves the stored value
                // unchanged.
                if (resultCode != RESULT_CANCELED) {
                    whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
                    whiteListCheckAsyncTask.execute(stickerPack);
                    ArrayList<StickerPackServer> list = StickerBookMagic.allStickerPacks;
                    Context context = getApplicationContext();
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences("StickerMakerServer", Context.MODE_PRIVATE).edit();
                        // Uri fields of the packs need DataArchiverNew.UriSerializer to turn into
                        // JSON.
                        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Uri.class, new DataArchiverNew.UriSerializer());
                        final Gson gson = gsonBuilder.create();
                        // The TypeToken supplies the generic list type that Gson cannot get from
                        // the erased ArrayList.
                        String strJson = gson.toJson(list, new TypeToken<ArrayList<StickerPackServer>>() {}.getType());
                        editor.putString("stickerbook", strJson);
                        editor.apply();
                    } catch (Exception e) {
                    }
                }
        }
    }

    /**
     * Runs on the main thread after the request completes. Builds a pack with blank metadata whose
     * imageUrls is the response data. A missing body makes body() return null; the resulting
     * exception lands in the catch, which shows a toast and hides the add button.
     */
    @Override
    public void onResponse(Call<StickersResponse> call, Response<StickersResponse> response) {
        linMain.setVisibility(View.VISIBLE);
        progressBarMain.setVisibility(View.GONE);
        try {
            stickerPack = new StickerPackServer(strCategoryId, strCategoryName, "", "", "", "", "", this, "", isAnimated);
            stickerPack.imageUrls = response.body().getData();
            // The adapter is created only for a non-empty URL list, but setVisibilityOfView still
            // hides please-wait and starts a check either way.
            if (stickerPreviewAdapter == null && stickerPack.imageUrls.size() > 0) {
                stickerPreviewAdapter = new StickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack, true, this, false);
                recyclerView.setAdapter(stickerPreviewAdapter);
            }
            setVisibilityOfView();
        } catch (Exception e) {
            Toast.makeText(MagicStickerPackDetails.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            pleaseWait.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called on a network or conversion error; content is revealed without an add button, so the
     * pack cannot be added from this screen.
     */
    @Override
    public void onFailure(Call<StickersResponse> call, Throwable t) {
        t.printStackTrace();
        Toast.makeText(MagicStickerPackDetails.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        progressBarMain.setVisibility(View.GONE);
        linMain.setVisibility(View.VISIBLE);
        pleaseWait.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Shares a text with the pack name and a store link built from this app's package name;
        // returns true once the share item is handled.
        if (id == R.id.action_share) {
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String shareBody = "Download " + strCategoryName + " Stickers For Whatsapp" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
            } catch (Exception e) {
            }
        } else {
            // Other items, such as the up arrow, go to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume does not restart the check; after a return from the add chooser,
        // onActivityResult runs first and starts a new one.
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides please-wait and starts a check for the current pack; onResponse calls it after
     * stickerPack is set.
     */
    public void setVisibilityOfView() {
        pleaseWait.setVisibility(View.GONE);
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPack);
    }

    /**
     * A pack already added hides the add button and shows the already-added text and the
     * how-to-use link; otherwise the reverse.
     */
    public void updateAddUI(Boolean isWhitelisted) {
        if (isWhitelisted) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
            howToUse.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
            howToUse.setVisibility(View.GONE);
        }
    }

    private final RecyclerView.OnScrollListener dividerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDivider(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDivider(recyclerView);
        }

        private void updateDivider(RecyclerView recyclerView) {
            // The divider shows only once the list is scrolled away from the top; INVISIBLE keeps
            // its space in the layout at offset 0.
            boolean showDivider = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener pageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division of width by image size; a 1080 px list with 300 px images gives 3
            // columns. A width below one image size, including 0 before measurement, gives 0.
            setNumColumns(recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

    public void setNumColumns(int numColumns) {
        // Acts only when the count changes, so repeated layout passes do not rebind the grid.
        if (this.numColumns != numColumns) {
            try {
                // GridLayoutManager rejects a count below 1; the exception is caught and the old
                // span count stays, while numColumns still records the new value.
                layoutManager.setSpanCount(numColumns);
            } catch (Exception e) {
            }
            this.numColumns = numColumns;
            if (stickerPreviewAdapter != null) {
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the activity through a WeakReference; a cleared reference makes doInBackground return
     * false and onPostExecute skip the UI update.
     */
    public class WhiteListCheckAsyncTask extends AsyncTask<StickerPackServer, Void, Boolean> {
        private final WeakReference<MagicStickerPackDetails> stickerPackDetailsActivityWeakReference;

        public WhiteListCheckAsyncTask(MagicStickerPackDetails stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReference = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        public final Boolean doInBackground(StickerPackServer... stickerPacks) {
            StickerPackServer stickerPack = stickerPacks[0];
            MagicStickerPackDetails stickerPackDetailsActivity = this.stickerPackDetailsActivityWeakReference.get();
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            // Checks the outer activity's strCategoryId against ApiUtils.contentProvider, the same
            // authority that createIntentToAddStickerPack puts into the add intent.
            return MagicWhitelistChecker.isWhitelisted(stickerPackDetailsActivity, MagicStickerPackDetails.this.strCategoryId, ApiUtils.contentProvider);
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            MagicStickerPackDetails stickerPackDetailsActivity = this.stickerPackDetailsActivityWeakReference.get();
            if (stickerPackDetailsActivity != null) {
                stickerPackDetailsActivity.updateAddUI(isWhitelisted);
            }
        }
    }

    /**
     * Saves the pack's images as local files, builds a new pack from them, registers it, and on
     * success opens the add chooser.
     */
    public class DownloadServerStickers extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MagicStickerPackDetails.this);
            dialog.setMessage("Fetching Stickers, Please Wait...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The bar's maximum is the number of image URLs, so stickerPack.imageUrls must be set
            // before the add button is pressed.
            dialog.setMax(stickerPack.imageUrls.size());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Cancelling the dialog, for example with back, cancels the running download.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (serverStickers != null && serverStickers.getStatus() == AsyncTask.Status.RUNNING) {
                        serverStickers.cancel(true);
                    }
                }
            });
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Stays false, so every early return below reports failure.
            Boolean isSuccess = false;
            int serverTrayImage = 0;
            int serverImages = 0;
            // Ensures the directory named after the pack id exists under the files directory
            // before any image is written.
            ImageCompressMagic.magicDirChecker(getFilesDir() + "/" + strCategoryId);
            ArrayList<MagicSticker> stickers = null;
            StickerPackServer serverPack = null;
            try {
                serverPack = new StickerPackServer(strCategoryId, strCategoryName,
                        "Search Magic Stickers On Play Store To Download More", "", "", "", "",
                        MagicStickerPackDetails.this, "https://play.google.com/store/apps/details?id=" + getPackageName(), isAnimated);
                // The tray icon is first looked up in the image pipeline's disk cache by its URL.
                // For id "abc" the target is files/abc/abc-trayImage.webp.
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(strTrayIcon), MagicStickerPackDetails.this);
                String trayPath = getFilesDir() + "/" + strCategoryId + "/" + strCategoryId + "-trayImage.webp";
                if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                    if (!copyFileMagic(((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile(), trayPath)) {
                        return isSuccess;
                    }
                    File file = new File(trayPath);
                    if (file.exists()) {
                        serverPack.setTrayImageFile(file);
                        serverTrayImage = 1;
                    }
                }
                // Falls back to loading the tray icon from its URL when the cache had no entry or
                // the copied file is missing; a failed load ends the task.
                if (serverTrayImage == 0) {
                    if (!serverPack.setTrayImageFile(strTrayIcon, trayPath)) {
                        return isSuccess;
                    }
                }
                stickers = new ArrayList<>();

                // Each sticker tries, in order, a file already at files/id/id-i.webp, a copy from
                // the disk cache, then a web download. For i = 3 and id "abc" the path is
                // files/abc/abc-3.webp and the sticker id is "3". A failed index is skipped, so
                // ids can have gaps.
                for (int i = 0; i < stickerPack.imageUrls.size(); i++) {
                    // Checked before each sticker so cancel from the dialog or onDestroy stops
                    // between downloads.
                    if (isCancelled()) {
                        return isSuccess;
                    }
                    MagicSticker sticker = null;
                    serverImages = 0;
                    String imgPath = getFilesDir() + "/" + strCategoryId + "/" + strCategoryId + "-" + String.valueOf(i) + ".webp";
                    CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(stickerPack.imageUrls.get(i)), MagicStickerPackDetails.this);
                    if (new File(imgPath).exists()) {
                        sticker = new MagicSticker(String.valueOf(i), Uri.fromFile(new File(imgPath)), new ArrayList<>());
                        serverImages = 1;
                    } else {
                        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key)) {
                            File cacheFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(key)).getFile();
                            if (!new File(imgPath).exists()) {
                                if (copyFileMagic(cacheFile, imgPath)) {
                                    sticker = new MagicSticker(String.valueOf(i), Uri.fromFile(new File(imgPath)), new ArrayList<>());
                                    serverImages = 1;
                                }
                            }
                        } else if (ImageCompressMagic.SaveWebImage(stickerPack.imageUrls.get(i), imgPath)) {
                            sticker = new MagicSticker(String.valueOf(i), Uri.fromFile(new File(imgPath)), new ArrayList<>());
                            serverImages = 1;
                        }
                    }
                    if (serverImages == 1) {
                        stickers.add(sticker);
                    }
                    // Publishes the zero-based index of the sticker just handled.
                    publishProgress(i);
                }

                // If no sticker could be fetched, the pack reuses the stickers of the pack being
                // shown; a pack loaded from the server has none, and the task then fails.
                if (stickers.size() == 0) {
                    serverPack.getStickers().addAll(stickerPack.getStickers());
                } else {
                    serverPack.setStickers(stickers);
                }
                // A pack with no stickers after the fallback is reported as a failure and not
                // registered.
                if (serverPack.getStickers().size() == 0) {
                    return isSuccess;
                }
                // Registers the pack in StickerBookMagic; onActivityResult later persists
                // allStickerPacks.
                StickerBookMagic.addStickerPackExisting(serverPack);
                return true;

            } catch (Exception e) {
                // Any exception during the download reports failure.
                return isSuccess.booleanValue();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so the dialog can be updated here.
            dialog.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
            if (isSuccess) {
                addStickerPackToWhatsApp(strCategoryId, strCategoryName);
            } else {
                Toast.makeText(MagicStickerPackDetails.this, "Error, Go Back And Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        // Request code 200 routes the chooser's result to onActivityResult.
        launchAddPackToChooser(this, 200, identifier, stickerPackName);
    }

    public void launchAddPackToChooser(Activity activity, int requestCode, String identifier, String stickerPackName) {
        try {
            Intent intent = createIntentToAddStickerPack(identifier, stickerPackName);
            // Wraps the add intent in a chooser; if no activity can handle it, a toast is shown
            // instead.
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.add_to_whatsapp)), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    public Intent createIntentToAddStickerPack(String identifier, String stickerPackName) {
        // Builds the intent from the pack id, the provider authority and the pack name.
        Intent intent = new Intent();
        // The action and the three extras are what WhatsApp reads to add a pack. The authority
        // must equal the one passed to MagicWhitelistChecker.
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", ApiUtils.contentProvider);
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Copies a file in 1024-byte chunks, replacing any file at destFile. A 2500-byte source reads
     * 1024, 1024, then 452 bytes before read returns -1. Returns false on any exception.
     */
    public boolean copyFileMagic(File sourceFile, String destFile) {
        boolean isSuccess;
        try {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destFile);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }
}
