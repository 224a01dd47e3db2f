/*
 * Builds text stickers: the typed text fills 16 style objects shown in a four-column grid, and a
 * horizontal category strip picks their backgrounds from bundled asset folders or from a Pixabay
 * image search. The objects the user locks are saved into the sticker pack named by the intent.
 * Saving is a chain driven by savedCount: saveStickers copies one locked object into the shared
 * preview view, setTextBackground loads its background, AsyncTaskSticker writes the view to a webp
 * file and adds it to the pack, and finishedSaveStickers starts the next one or closes the screen.
 * onCreate must run init before the category list is built, because getCategories reads the static
 * currentActivity. Most buttons also bump shared ad counters, and a small native or
 * cross-promotion ad may fill the ad card.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.ImageCompressMagic;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.CategoryAdapterNew;
import com.ixviza.stickerwhatsapp.adapter.TextStickerAdapterNew;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.Hit;
import com.ixviza.stickerwhatsapp.api.MainDataSer;
import com.ixviza.stickerwhatsapp.api.PixaMain;
import com.ixviza.stickerwhatsapp.create.CustomTextView;
import com.ixviza.stickerwhatsapp.create.CustomTextViewDataNew;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.create.TextObjectNew;
import com.ixviza.stickerwhatsapp.model.Category;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TextStickerCreateActivity extends AppCompatActivity implements CategoryAdapterNew.CategorySelectionListener, Callback<PixaMain> {

    /**
     * Public static state shared beyond this class; each grid-changing action here zeroes count
     * and sets isTextChanged before notifying the adapter, false for size changes and true for
     * text, category, refresh or search changes.
     */
    public static boolean isTextChanged = false;
    /**
     * Size value shown in txt_size_count; click() sets it to 70, the first minus press drops it to
     * 40, and later presses move it in steps of 10 within 10 to 80.
     */
    public static int progressText = 10;
    /**
     * Rebuilt from scratch on every getCategories call.
     */
    public static ArrayList categories;
    /**
     * Zeroed before each grid refresh here; a value above 15 also blocks increaseTextSize.
     */
    public static int count = 0;
    /**
     * Set in init and cleared in onDestroy; getCategories, createPath and the asset background
     * load reach the activity through it, so they need it to be live.
     */
    public static TextStickerCreateActivity currentActivity;
    public MagicStickerPack stickerPack;
    public String identifier;
    public TextStickerAdapterNew textAdapter;
    public CategoryAdapterNew categoryAdapter;
    public Category selectedCategory;
    public CustomTextView previewView;
    public ProgressDialog saveDialog;
    public ProgressDialog searchDialog;
    public NativeAd nativeAd;
    /**
     * Hits from the last non-empty search, kept so refresh can draw new backgrounds without
     * another request.
     */
    public List pixaHits = new ArrayList<>();
    /**
     * Index into lockedTextObjects of the sticker being saved; reset to 0 when the chain ends.
     */
    public int savedCount = 0;
    /**
     * True until the first minus press; while it is true, plus only shows the maximum-size toast.
     */
    public boolean isFirstTime = true;
    /**
     * Lets the first non-search category selection pass without overwriting the objects'
     * categories.
     */
    private boolean shouldPreserveBackgrounds = true;
    /**
     * The 16 grid entries, created when the name field first holds non-empty text.
     */
    public ArrayList textObjects = new ArrayList<>();
    /**
     * Locked entries queued for saving by saveSelectedStickers.
     */
    public ArrayList lockedTextObjects = new ArrayList<>();

    /**
     * Builds the strip in display order: "8" (search) and "0" (none) first with a count of 0, then
     * "1" to "7", whose count is the number of entries in the asset folder of that name. An
     * exception, for example from a null currentActivity, is printed, and the list returned holds
     * only the categories added before it.
     */
    public static ArrayList<Category> getCategories() {
        categories = new ArrayList<>();
        try {
            categories.add(new Category("8", true, 0));
            categories.add(new Category("0", true, 0));
            categories.add(new Category("1", false, TextStickerCreateActivity.currentActivity.getAssets().list("1").length));
            categories.add(new Category("2", false, TextStickerCreateActivity.currentActivity.getAssets().list("2").length));
            categories.add(new Category("3", false, TextStickerCreateActivity.currentActivity.getAssets().list("3").length));
            categories.add(new Category("4", false, TextStickerCreateActivity.currentActivity.getAssets().list("4").length));
            categories.add(new Category("5", false, TextStickerCreateActivity.currentActivity.getAssets().list("5").length));
            categories.add(new Category("6", false, TextStickerCreateActivity.currentActivity.getAssets().list("6").length));
            categories.add(new Category("7", false, TextStickerCreateActivity.currentActivity.getAssets().list("7").length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        previewView = null;
        identifier = null;
        currentActivity = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        selectedCategory = category;
        // Category "8" opens the image search dialog instead of applying backgrounds
        if (category.getId().equals("8")) {
            openImageSearchDialog();
            return;
        }
        // The first non-search selection only clears the flag below; each later one gives every
        // object, locked or not, the new category and refreshes the grid.
        if (!shouldPreserveBackgrounds) {
            for (TextObjectNew textObjectNew : (ArrayList<TextObjectNew>) textObjects) {
                textObjectNew.setCategory(category);
            }
            isTextChanged = true;
            count = 0;
            textAdapter.notifyDataSetChanged();
        }
        if (shouldPreserveBackgrounds) {
            shouldPreserveBackgrounds = false;
        }
    }

    public void init() {
        // currentActivity must be set here before createRecyclerViewCategories calls
        // getCategories.
        currentActivity = this;
        identifier = getIntent().getStringExtra("sticker_pack");
        StickerBookNew.init(this);
        // An exception from the lookup is ignored, and stickerPack keeps its previous value, which
        // is null on a fresh activity.
        try {
            stickerPack = StickerBookNew.getStickerPackById(identifier);
        } catch (Exception e) {
        }
        ((EditText) findViewById(R.id.et_name)).addTextChangedListener(new editTextListener());
        CustomTextViewDataNew.initData();
        previewView = findViewById(R.id.tv_preview1);
        previewView.randomizeStyle();
        // The preview starts in small mode; saveStickers switches it to large before rendering.
        previewView.isLargeText = false;
    }

    public void click() {
        findViewById(R.id.save).setOnClickListener(v -> saveSelectedStickers(v));
        findViewById(R.id.back).setOnClickListener(v -> handleBackClick(v));
        findViewById(R.id.iv_refresh).setOnClickListener(v -> randomizeTexts(v));
        // Starting size before the first minus press.
        progressText = 70;
        findViewById(R.id.txt_size).setOnClickListener(v -> increaseTextSize(v));
        findViewById(R.id.txt_size_minus).setOnClickListener(v -> decreaseTextSize(v));
    }

    void handleBackClick(View v) {
        onBackPressed();
    }

    /**
     * With the search category selected, unlocked objects take a random image from pixaHits, and
     * only when hits exist, while locked ones go through randomize(). With any other category,
     * every object is randomized. selectedCategory is dereferenced, so a selection must already
     * have reached onCategorySelected.
     */
    void randomizeTexts(View v) {
        MyApplication.adsshowcount++;
        for (TextObjectNew textObjectNew : (ArrayList<TextObjectNew>) textObjects) {
            if (selectedCategory.getId().equals("8") && !textObjectNew.isLocked()) {
                if (pixaHits != null && pixaHits.size() != 0) {
                    textObjectNew.randoPixaImage(pixaHits);
                }
            } else {
                textObjectNew.randomize();
            }
        }
        isTextChanged = true;
        count = 0;
        textAdapter.notifyDataSetChanged();
    }

    /**
     * Trace from 70: the first press sets 40 and clears isFirstTime, and later presses give 30,
     * 20, then 10; at 10 only the minimum toast appears.
     */
    void decreaseTextSize(View v) {
        MyApplication.adsshowcount++;
        if (progressText > 10) {
            if (isFirstTime) {
                progressText = 40;
            } else {
                progressText -= 10;
            }
            isTextChanged = false;
            count = 0;
            isFirstTime = false;
            textAdapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.txt_size_count)).setText(String.valueOf(progressText));
            return;
        }
        Toast.makeText(this, "This is minimum size", Toast.LENGTH_SHORT).show();
    }

    /**
     * At 80 or above the method returns silently. Before the first minus press, or while count
     * exceeds 15, only the maximum toast shows; otherwise 40 becomes 50, and so on up to 80.
     */
    void increaseTextSize(View v) {
        MyApplication.adsshowcount++;
        if (progressText >= 80) {
            return;
        }
        if (count > 15 || isFirstTime) {
            Toast.makeText(this, "This is maximum size", Toast.LENGTH_SHORT).show();
            return;
        }
        progressText += 10;
        ((TextView) findViewById(R.id.txt_size_count)).setText(String.valueOf(progressText));
        isTextChanged = false;
        count = 0;
        textAdapter.notifyDataSetChanged();
    }

    /**
     * The activity finishes first and the interstitial shows on top; ads_click counts exits toward
     * the configured threshold. When the threshold is reached but the shared interstitial is null,
     * the method returns before the reset, so the counter stays at or above the threshold and the
     * next exit tries again.
     */
    void confirmExit(AlertDialog dialog, View view) {
        dialog.dismiss();
        UtilsConfig.ads_click++;
        int adsCount = UtilsConfig.getAdscount(this);
        finish();
        if (UtilsConfig.ads_click >= adsCount) {
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                if (MainActivity_New.mInterstitialAd == null) {
                    return;
                }
                MainActivity_New.mInterstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                // Without the ad_units publisher, the interstitial is a separate activity started
                // after finish.
                startActivity(new Intent(this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        }
    }

    /**
     * Queues every locked grid entry, then starts the save chain at savedCount, which is 0 when no
     * chain is running. The interstitial is shown right after the chain starts, unless the shared
     * one is null.
     */
    void saveSelectedStickers(View view) {
        MyApplication.adsshowcount++;
        for (int i = 0; i < textObjects.size(); i++) {
            if (((TextObjectNew) textObjects.get(i)).isLocked()) {
                lockedTextObjects.add((TextObjectNew) textObjects.get(i));
            }
        }
        if (lockedTextObjects.size() > 0) {
            createPath();
            saveDialog = new ProgressDialog(this);
            saveDialog.setMessage("Creating Sticker(s), Please Wait...");
            saveDialog.setCancelable(false);
            saveDialog.show();
            saveStickers();
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                if (MainActivity_New.mInterstitialAd == null) {
                    return;
                }
                MainActivity_New.mInterstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                startActivity(new Intent(this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
            return;
        }
        Toast.makeText(this, "Please click on any sticker(s) to select it", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a path that is unique per millisecond under the app files directory, of the form
     * <files>/<app name>/.data/<millis>.webp, after handing the .data folder to magicDirChecker.
     */
    public String createPath() {
        File file = new File(getFilesDir() + "/" + TextStickerCreateActivity.currentActivity.getString(R.string.app_name));
        ImageCompressMagic.magicDirChecker(file.getAbsolutePath() + "/.data");
        return file.getAbsolutePath() + "/.data/" + System.currentTimeMillis() + ".webp";
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.text_create_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        findViewById(R.id.card_viewsticker).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Loads the small native ad according to the configured frequency, otherwise hides its card
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
            // Only entries named TextSticker_small_Native are acted on. With a frequency of 2,
            // openings one and two load the ad, the third resets the counter to 0, and the fourth
            // loads again.
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("TextSticker_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        // The shared counter grows on every opening, and the ad loads only while
                        // it stays within the unit's frequency; the opening that passes it resets
                        // the counter. A disabled unit or an empty id hides the card.
                        if (++UtilsConfig.TextSticker_sNative_fre <= SplashActivity.adUnits.get(i).getFrequency()) {
                            if (!SplashActivity.adUnits.get(i).getIdAds().equals("")) {
                                smallnativ((FrameLayout) findViewById(R.id.frmlay), SplashActivity.adUnits.get(i).getIdAds());
                                continue;
                            }
                        } else if (UtilsConfig.TextSticker_sNative_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.TextSticker_sNative_fre = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
            // Same frequency rule, read from the cross-promotion list; here getEnableAds is
            // unboxed directly.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "TextSticker_small_Native")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        if (++UtilsConfig.TextSticker_sNative_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            if (!SplashActivity.crossPromotion.get(i).getIdAds().equals("")) {
                                smallnativ((FrameLayout) findViewById(R.id.frmlay), SplashActivity.crossPromotion.get(i).getIdAds());
                                continue;
                            }
                        } else if (UtilsConfig.TextSticker_sNative_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.TextSticker_sNative_fre = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        }
        // Order matters: init sets currentActivity and the text listener, setTextAdapter creates
        // textAdapter before setting the "Hello" text that fires addTextObjects, and the category
        // strip is built last.
        init();
        click();
        setTextAdapter();
        createRecyclerViewCategories();
    }

    void setTextBackground(TextObjectNew textObjectNew) {
        if (textObjectNew.getPixaBackground() != null) {
            Glide.with(this).load(textObjectNew.getPixaBackground())
                    .apply(new RequestOptions()
                            .override(512, 512)
                            .transform(new CenterCrop(), new RoundedCorners(50)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            previewView.setBackground(drawable);
                            // Passing the object routes the save through saveWithBackground, which
                            // sends the URL as the task's second argument.
                            new Handler().postDelayed(() -> saveWithBackground(textObjectNew), 100L);
                        }
                    });
        } else if (!textObjectNew.category.getId().equals("0") && !textObjectNew.category.getId().equals("8")) {
            try {
                Glide.with((Context) currentActivity).load(Uri.parse("file:///android_asset/" + textObjectNew.category.getId() + "/" + textObjectNew.backgroundimageId + ".webp"))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                previewView.setBackground(drawable);
                                new Handler().postDelayed(() -> startSaveTask(), 100L);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            previewView.setBackground(null);
            new Handler().postDelayed(() -> startSaveTask(), 100L);
        }
    }

    /**
     * The task only tests the URL argument for non-null, and then saves with the background flag
     * set.
     */
    void saveWithBackground(TextObjectNew textObjectNew) {
        new AsyncTaskSticker().execute(previewView, textObjectNew.getPixaBackground());
    }

    /**
     * Without a second argument, the task saves with the background flag cleared.
     */
    void startSaveTask() {
        new AsyncTaskSticker().execute(previewView);
    }

    /**
     * Advances the one-at-a-time save chain: the next locked object is rendered until all of
     * lockedTextObjects is saved or the pack holds 30 stickers or more. With 28 stickers and 5
     * locked, two are saved and the chain stops at 30.
     */
    public void finishedSaveStickers() {
        savedCount++;
        if (savedCount != lockedTextObjects.size() && stickerPack.getStickers().size() < 30) {
            saveStickers();
            return;
        }
        savedCount = 0;
        // Result code 2 is set for the calling activity before finishing.
        setResult(2);
        if (saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        // Only a pack already above 30 stickers gets the warning; the chain itself stops at 30.
        if (stickerPack.getStickers().size() > 30) {
            Toast.makeText(this, "Maximum 30 Stickers Allowed, Go Back And Click Create Sticker Pack To Create More", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Empty text is ignored, so clearing the field keeps the previous wording. The first non-empty
     * text creates 16 unlocked objects; later edits call setText on those same 16 objects instead
     * of replacing them.
     */
    public void addTextObjects() {
        String text = ((EditText) findViewById(R.id.et_name)).getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (textObjects.isEmpty()) {
                for (int i = 0; i < 16; i++) {
                    textObjects.add(new TextObjectNew(text, false));
                }
            } else {
                for (int i = 0; i < 16; i++) {
                    ((TextObjectNew) textObjects.get(i)).setText(text);
                }
            }
            isTextChanged = true;
            count = 0;
            textAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A transparent window background leaves only the inflated layout visible. Search submits
     * through submitImageSearch, and close only dismisses.
     */
    public void openImageSearchDialog() {
        View view = getLayoutInflater().inflate(R.layout.dailog_custom_pixa, null);
        EditText editText = view.findViewById(R.id.edt_search);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        view.findViewById(R.id.btn_search).setOnClickListener(v -> submitImageSearch(editText, dialog, v));
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismissImageSearchDialog(dialog, v));
    }

    static void dismissImageSearchDialog(AlertDialog dialog, View view) {
        MyApplication.adsshowcount++;
        dialog.dismiss();
    }

    /**
     * Blank or whitespace-only input sets an error and keeps the dialog open; otherwise the
     * trimmed query is sent.
     */
    void submitImageSearch(EditText editText, AlertDialog dialog, View view) {
        MyApplication.adsshowcount++;
        if (editText.getText().toString().trim().equals("")) {
            editText.setError("Please Enter Image Name");
            return;
        }
        dialog.dismiss();
        callImagesPix(editText.getText().toString().trim());
    }

    /**
     * Shows a wait dialog and builds a new Retrofit client with a lenient Gson converter for each
     * search; the enqueued call reports back to this activity's onResponse or onFailure.
     */
    public void callImagesPix(String query) {
        searchDialog = new ProgressDialog(this);
        searchDialog.setMessage("Please Wait...");
        searchDialog.show();
        new Retrofit.Builder().baseUrl(ApiUtils.baseURL("https://pixabay.com/")).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create())).build().create(MainDataSer.class).callSearchBg("YOUR_PIXABAY_API_KEY", query, true, "50").enqueue(this);
    }

    @Override
    public void onFailure(Call<PixaMain> call, Throwable t) {
        if (searchDialog.isShowing() && searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call<PixaMain> call, Response<PixaMain> response) {
        if (searchDialog.isShowing() && searchDialog != null) {
            searchDialog.dismiss();
        }
        // Only HTTP 200 is handled; other codes only close the dialog, and exceptions inside the
        // try are dropped.
        if (response.code() == 200) {
            List<Hit> hits = response.body().getHits();
            try {
                if (hits.size() > 0) {
                    setImagesPixa(hits);
                } else {
                    Toast.makeText(this, "No Images Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the hits for later refreshes and gives each unlocked object an independent random
     * hit, so two objects can share an image; locked objects keep their backgrounds.
     */
    public void setImagesPixa(List<Hit> list) {
        if (list.size() != 0) {
            pixaHits = list;
            for (TextObjectNew textObjectNew : (ArrayList<TextObjectNew>) textObjects) {
                if (!textObjectNew.isLocked()) {
                    textObjectNew.setPixaBackground(list.get(new Random().nextInt(list.size())).getWebformatURL());
                }
            }
            textAdapter.notifyDataSetChanged();
        }
    }

    private void setTextAdapter() {
        // Four columns lay out the 16 objects as four rows. The initial "Hello" text fires the
        // watcher, so this must run after init registers it and after textAdapter is assigned.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setItemPrefetchEnabled(true);
        ((RecyclerView) findViewById(R.id.gridView)).setLayoutManager(gridLayoutManager);
        textAdapter = new TextStickerAdapterNew(this, textObjects);
        ((RecyclerView) findViewById(R.id.gridView)).setAdapter(textAdapter);
        ((EditText) findViewById(R.id.et_name)).setText("Hello");
    }

    @Override
    public void onBackPressed() {
        exitdailog();
    }

    /**
     * Exit goes through confirmExit; cancel only dismisses the dialog and bumps adsshowcount.
     */
    public void exitdailog() {
        View view = getLayoutInflater().inflate(R.layout.dailog_back, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        view.findViewById(R.id.exit).setOnClickListener(v -> confirmExit(dialog, v));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissExitDialog(dialog, v));
    }

    static void dismissExitDialog(AlertDialog dialog, View view) {
        MyApplication.adsshowcount++;
        dialog.dismiss();
    }

    public void createRecyclerViewCategories() {
        ((RecyclerView) findViewById(R.id.recyclerViewCategories_1)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapterNew(this, getCategories());
        categoryAdapter.setCategorySelectionListener(this);
        // Index 1 of the list is category "0", so the strip starts on no background.
        categoryAdapter.setSelectedCategory(getCategories().get(1));
        ((RecyclerView) findViewById(R.id.recyclerViewCategories_1)).setAdapter(categoryAdapter);
    }

    @SuppressLint("RestrictedApi")
    public void saveStickers() {
        TextObjectNew textObjectNew = (TextObjectNew) lockedTextObjects.get(savedCount);
        previewView.setFont(textObjectNew.fontId);
        previewView.setGradient(textObjectNew.gradentId);
        previewView.updateText(textObjectNew.text);
        try {
            // The unit is sp, so a text size of 30 lets the text fit between
            // 1 and 70 sp in 1 sp steps. A configuration the view rejects is ignored, and the
            // previous sizing stays.
            previewView.setAutoSizeTextTypeUniformWithConfiguration(1, textObjectNew.getTextSize() + 40, 1, TypedValue.COMPLEX_UNIT_SP);
        } catch (Exception e) {
        }
        // Large mode stays on for the rest of the screen's life; init is the only place that sets
        // it false.
        previewView.isLargeText = true;
        new Handler().postDelayed(() -> setTextBackground(textObjectNew), 200L);
    }

    /**
     * A null id loads nothing. The card becomes visible when an ad loads and is hidden when
     * loading fails.
     */
    public void smallnativ(FrameLayout frameLayout, String adUnitId) {
        if (adUnitId != null) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
                builder.forNativeAd(unifiedNativeAd -> showSmallNativeAd(frameLayout, unifiedNativeAd));
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        findViewById(R.id.card_viewsticker).setVisibility(View.VISIBLE);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The previous ad is destroyed before it is replaced, and onDestroy releases the last one.
     * With cross promotion, the received ad is stored, but the view is filled from UtilsConfig
     * values instead.
     */
    void showSmallNativeAd(FrameLayout frameLayout, NativeAd ad) {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            this.nativeAd = ad;
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.small_native, null);
                populateUnifiedNativeAdView(ad, nativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
                RelativeLayout rlNativeAdView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.small_native_crossad, null);
                populateUnified_CrossNativeAdView(rlNativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(rlNativeAdView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with the ad view before filling it, and calls setNativeAd last. A
     * missing body or call to action is made INVISIBLE and keeps its space, while a missing icon
     * is GONE; requireNonNull throws if the layout lacks any of the four ids.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) Objects.requireNonNull(nativeAdView.getHeadlineView())).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(nativeAdView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(nativeAdView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(nativeAdView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(nativeAdView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(nativeAdView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(nativeAdView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Fills the promotion card from values stored in UtilsConfig; tapping the call to action opens
     * its URL with an ACTION_VIEW intent.
     */
    public void populateUnified_CrossNativeAdView(RelativeLayout rlNativeAdView) {
        Glide.with(this).load(UtilsConfig.getnative_ad_app_icon(this)).into((ImageView) rlNativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) rlNativeAdView.findViewById(R.id.ad_body)).setText(UtilsConfig.getnative_ad_body(this));
        ((TextView) rlNativeAdView.findViewById(R.id.ad_headline)).setText(UtilsConfig.getnative_ad_headline(this));
        TextView textView = rlNativeAdView.findViewById(R.id.ad_call_to_action);
        textView.setText(UtilsConfig.getnative_ad_call_to_action(this));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(UtilsConfig.getnative_ad_call_to_action_url(TextStickerCreateActivity.this)));
                startActivity(intent);
            }
        });
    }

    /**
     * Only afterTextChanged acts, so each edit, including the initial "Hello", runs
     * addTextObjects.
     */
    public class editTextListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            addTextObjects();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class AsyncTaskSticker extends AsyncTask<Object, Void, Void> {
        @Override
        public void onPreExecute() {
        }

        private AsyncTaskSticker() {
        }

        @Override
        public Void doInBackground(Object... params) {
            Uri uri;
            try {
                // A second argument marks a sticker with a downloaded background
                Object background = null;
                if (params.length > 1) {
                    background = params[1];
                }
                if (background != null) {
                    uri = ((CustomTextView) params[0]).saveImage(createPath(), true);
                } else {
                    uri = ((CustomTextView) params[0]).saveImage(createPath(), false);
                }
                // A sticker that could not be written is not added to the pack.
                if (uri == null) {
                    return null;
                }
                // The first sticker of an empty pack also becomes its tray image.
                if (stickerPack.getStickers().size() == 0) {
                    stickerPack.addTrayImage(TextStickerCreateActivity.this, identifier, uri);
                }
                stickerPack.addSticker(uri, TextStickerCreateActivity.this);
                // The whole sticker book is written to JSON after each sticker, not once per
                // batch.
                DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), TextStickerCreateActivity.this);
            } catch (Exception e) {
                // The dialog is closed on error, but the method still returns normally, so
                // onPostExecute continues the chain.
                if (saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            finishedSaveStickers();
        }
    }
}
