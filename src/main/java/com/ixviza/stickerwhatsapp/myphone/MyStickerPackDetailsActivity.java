/*
 * Shows one user-made sticker pack in a grid and lets the user add it to WhatsApp, delete it or
 * share the app. The "already added" text replaces the add button when the pack is whitelisted.
 * onCreate loads the pack from StickerBookYour by the "sticker_pack" extra, builds a
 * PackStickerAdapter when the pack has stickers, and opens the add flow at once when "isAdd" is
 * set. onResume starts CheckAddedTask, which asks MagicWhitelistChecker in the background and
 * shows either the button or the text; onPause cancels the task. A global layout listener derives
 * the column count from the list width, and a scroll listener toggles the divider. A result for
 * request 234 reloads the pack, rebuilds the adapter and rewrites the stored packs through
 * DataArchiverNew.
 */
package com.ixviza.stickerwhatsapp.myphone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.MagicWhitelistChecker;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.BaseActivity;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookYour;

import com.ixviza.stickerwhatsapp.create.StickerPack;
import sticker.common.core.StickerUtils;
import sticker.common.core.phone.AddToWhatsAppClickListener;
import sticker.common.core.phone.AlreadyAddedLinkSpan;
import sticker.common.core.phone.DeletePackClickListener;
import sticker.common.core.phone.PackStickerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyStickerPackDetailsActivity extends BaseActivity {

    /**
     * Kept so that onPause can cancel the check that onResume started.
     */
    public CheckAddedTask checkTask;
    /**
     * Read from "sticker_pack" and used for the pack lookup, the whitelist check and the reload
     * after request 234.
     */
    public String packId;
    public String packName;

    public RecyclerView stickerList;
    public StickerPack stickerPack;
    public View addToWhatsAppButton;
    public ImageView deleteButton;
    public TextView alreadyAddedText;
    public View divider;
    public GridLayoutManager layoutManager;
    public PackStickerAdapter stickerAdapter;
    /**
     * From "isAdd"; when true, onCreate opens the WhatsApp add chooser at once.
     */
    public boolean addRequested;

    /**
     * Starts at 0, so the first layout pass always applies a computed column count.
     */
    public int spanCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details_new);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        packId = getIntent().getStringExtra("sticker_pack");
        packName = getIntent().getStringExtra("sticker_pack_name");
        addRequested = getIntent().getBooleanExtra("isAdd", false);

        // Bumps a static counter in StickerUtils each time this screen is created.
        StickerUtils.detailsOpenCount++;

        try {
            // A failed lookup leaves stickerPack null; the null checks below and in onResume then
            // skip the grid and the whitelist check.
            stickerPack = StickerBookYour.getMyStickerPackByIdWithContext(packId, this);

        } catch (Exception e) {
        }

        deleteButton = findViewById(R.id.delete_pack_button);
        addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);

        layoutManager = new GridLayoutManager(this, 3);
        stickerList = findViewById(R.id.sticker_list);

        stickerList.setLayoutManager(layoutManager);
        // The layout listener recomputes the column count from the measured width, replacing the
        // initial 3.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);
        divider = findViewById(R.id.divider);

        // The adapter is built and the delete button made visible only when the pack was found and
        // holds at least one sticker; otherwise the grid stays empty.
        if (stickerPack!=null&&stickerPack.stickers.size() > 0) {
            if (stickerAdapter == null) {
                stickerAdapter = new PackStickerAdapter(
                        getLayoutInflater(),
                        R.drawable.sticker_error,
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                        stickerPack,
                        this
                );
                stickerList.setAdapter(stickerAdapter);
            }
            deleteButton.setVisibility(View.VISIBLE);
        }

        String alreadyAddedText = getString(R.string.details_pack_already_added);
        SpannableString ss = new SpannableString(alreadyAddedText);
        // Make the link part of the text clickable
        ClickableSpan clickableSpan = new AlreadyAddedLinkSpan(this);
        // The span uses fixed character offsets 22 to 30, so the string resource must be at least
        // 30 characters long, and the clickable part is whatever text sits at those positions.
        ss.setSpan(clickableSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.alreadyAddedText.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        this.alreadyAddedText.setMovementMethod(LinkMovementMethod.getInstance());

        if (addRequested) {
            // Runs before the button listener is attached and uses the extras exactly as passed
            // in.
            addStickerPackToWhatsApp(packId, packName);
        }
        addToWhatsAppButton.setOnClickListener(new AddToWhatsAppClickListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_sticker_pack_details_multiple_pack);
        }
        deleteButton.setOnClickListener(new DeletePackClickListener(this));
    }

    /**
     * Sends WhatsApp's ENABLE_STICKER_PACK intent through a chooser, with the pack id, the content
     * provider authority and the name. The result comes back under request code 200, and if no
     * activity can handle the intent a toast is shown instead.
     */
    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", identifier);
            // The same authority string is passed to the whitelist check in CheckAddedTask, so the
            // two must change together.
            intent.putExtra("sticker_pack_authority", "com.ixviza.stickerwhatsapp.stickercontentproviderlocal");
            intent.putExtra("sticker_pack_name", stickerPackName);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 200);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    public class CheckAddedTask extends AsyncTask {
        /**
         * A weak reference, so the task does not itself keep the activity alive; when it is
         * cleared, the task returns false and skips the UI updates.
         */
        public final WeakReference<MyStickerPackDetailsActivity> activityRef;

        public CheckAddedTask(MyStickerPackDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Object[] params) {
            MyStickerPackDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            // Runs off the UI thread and reports whether this pack id is whitelisted for the local
            // provider authority.
            return MagicWhitelistChecker.isWhitelisted(activity, MyStickerPackDetailsActivity.this.packId, "com.ixviza.stickerwhatsapp.stickercontentproviderlocal");
        }

        @Override
        public void onPostExecute(Object isAdded) {
            MyStickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                // doInBackground always returns a Boolean, so the cast holds.
                if ((Boolean) isAdded) {
                    activity.addToWhatsAppButton.setVisibility(View.GONE);
                    activity.alreadyAddedText.setVisibility(View.VISIBLE);
                } else {
                    activity.addToWhatsAppButton.setVisibility(View.VISIBLE);
                    activity.alreadyAddedText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED && data != null) {
                data.getStringExtra("validation_error");
            }
        } else if (requestCode == 234) {
            // A result for 234 whose "identifier" is not empty triggers a reload of the pack from
            // StickerBookYour.
            if (data != null && !data.getStringExtra("identifier").equals("")) {
                stickerPack = StickerBookYour.getMyStickerPackByIdWithContext(packId, this);
                // The adapter is rebuilt around the reloaded pack so that the grid shows its
                // current stickers.
                stickerAdapter = new PackStickerAdapter(
                        getLayoutInflater(),
                        R.drawable.sticker_error,
                        this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                        this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                        stickerPack, this
                );
                stickerList.setAdapter(stickerAdapter);
                ArrayList<StickerPack> allStickerPacks = StickerBookYour.getAllMyStickerPacks();
                // Saves every pack through DataArchiverNew so the stored JSON matches the change.
                DataArchiverNew.writeStickersJSONLocal(allStickerPacks, this);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerPack != null) {
            // A fresh task each time, because an AsyncTask instance can execute only once.
            checkTask = new CheckAddedTask(this);
            checkTask.execute(stickerPack);
        }

    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDivider(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDivider(recyclerView);
        }

        private void updateDivider(RecyclerView recyclerView) {
            // An offset above 0 means the list is scrolled away from the top, and the divider then
            // shows.
            boolean showDivider = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int parentWidth = stickerList.getWidth();
            int cellSize = stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            // Integer division drops the remainder, e.g. a width of 1000 and a cell size of 300
            // give 3 columns.
            int numColumns = parentWidth / cellSize;
            // Acts only on a change, because notifyDataSetChanged triggers another layout pass and
            // this check stops that from looping.
            if (spanCount != numColumns) {
                layoutManager.setSpanCount(numColumns);
                spanCount = numColumns;
                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (checkTask != null) {
            if (!checkTask.isCancelled()) {
                // cancel(true) may interrupt the background call, and AsyncTask then skips
                // onPostExecute, so a paused screen's views are not updated.
                checkTask.cancel(true);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                try {

                    // Shares plain text with the app name as the subject and a store link built
                    // from getPackageName().
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = "Create And Explore Text/Image Sticker For Whatsapp\n\n";
                    shareMessage = shareMessage
                            + "https://play.google.com/store/apps/details?id="
                            + getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                } catch (Exception e) {
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
