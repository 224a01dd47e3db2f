/*
 * Shows the phone's stickers in a three-column grid so that some can be added to one of the user's
 * packs. onCreate reads the target pack id and a size from the intent and resolves the pack
 * through StickerBookYour. It then starts LoadStickersTask, which loads the phone stickers off the
 * UI thread, reverses them when the saved "sorting" preference is "oldest", and builds the
 * PhoneStickerAdapter. The adapter gets the same selectedStickers list that ImportStickersTask
 * later walks. ImportStickersTask adds each selected file to the pack behind a blocking progress
 * dialog, then finishes with a result carrying the pack identifier. The sort dialog and the
 * container's click listener each receive this activity.
 */
package com.ixviza.stickerwhatsapp.myphone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.create.StickerBookYour;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.stickerwhatsapp.create.StickerPack;
import sticker.common.core.StickerUtils;
import sticker.common.core.phone.AddStickersClickListener;
import sticker.common.core.phone.PhoneSticker;
import sticker.common.core.phone.PhoneStickerAdapter;
import sticker.common.core.phone.SortCancelClickListener;
import sticker.common.core.phone.SortCheckedChangeListener;
import sticker.common.core.phone.SortOkClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddMagicStickersActivity extends AppCompatActivity {
    /**
     * Built once by LoadStickersTask.onPostExecute; the null check there stops later loads from
     * replacing it.
     */
    public PhoneStickerAdapter adapter;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute, which AsyncTask runs only after the background step returns.
     */
    public List<PhoneSticker> stickers;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * The same reference is passed to the adapter and read by ImportStickersTask, which adds the
     * entries in list order.
     */
    public ArrayList<PhoneSticker> selectedStickers = new ArrayList<>();
    public RadioButton radioButton;
    /**
     * Holds the "sorting" preference: empty or "recent" keeps the loaded order, and "oldest"
     * reverses it.
     */
    public String sortOrder = "";
    public LinearLayout container;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public StickerPack stickerBook;
    public String stickerPack;
    public int packSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_stickers);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        // A missing "size" extra gives 0; the value is only handed on to the adapter.
        packSize = getIntent().getIntExtra("size", 0);
        stickerPack = getIntent().getStringExtra("sticker_pack");

        // The id from "sticker_pack" selects the pack that receives stickers and is also returned
        // as "identifier" in the result.
        stickerBook = StickerBookYour.getMyStickerPackByIdWithContext(stickerPack, this);

        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = findViewById(R.id.progressbar);

        container = findViewById(R.id.lin);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Sticker");
        }
        container.setOnClickListener(new AddStickersClickListener(this));

        // The "" argument is ignored; doInBackground takes nothing from its parameters.
        new LoadStickersTask().execute("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.action_sort: {
                final View view = getLayoutInflater().inflate(R.layout.check_sorting, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                RadioGroup radioGroup = view.findViewById(R.id.radioSort);
                sortOrder = StickerUtils.getPreference(this, "sorting");
                // Empty (never saved) and "recent" both select Newest; any value other than these
                // and "oldest" leaves neither button checked.
                if (sortOrder.equalsIgnoreCase("") || sortOrder.equalsIgnoreCase("recent")) {
                    radioGroup.check(R.id.radioNewest);
                } else if (sortOrder.equalsIgnoreCase("oldest")) {
                    radioGroup.check(R.id.radioOldest);
                }
                // Attached after the initial check so that showing the saved choice does not fire
                // the listener.
                radioGroup.setOnCheckedChangeListener(new SortCheckedChangeListener(this));

                builder.setTitle("Sort By");
                builder.setPositiveButton("Ok", new SortOkClickListener(this));
                builder.setNegativeButton("Cancel", new SortCancelClickListener(this));
                try {
                    builder.create().show();
                } catch (Exception e) {
                }

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the delete item inflated from delete_menu never
        // shows on this screen.
        menu.findItem(R.id.action_deletesticker).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    public class LoadStickersTask extends AsyncTask {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            stickers = StickerUtils.loadPhoneStickers(AddMagicStickersActivity.this);
            // Read again on every load, so a changed sort preference applies the next time the
            // task runs.
            sortOrder = StickerUtils.getPreference(AddMagicStickersActivity.this, "sorting");
            if (sortOrder.equalsIgnoreCase("oldest")) {
                // Reverses in place, e.g. a loaded [a, b, c] becomes [c, b, a]; "recent" keeps [a,
                // b, c].
                Collections.reverse(stickers);
            }

            return "Executed";
        }

        @Override
        public void onPostExecute(Object result) {
            // Swaps the progress bar for the grid once loading has finished.
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (adapter == null) {
                int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
                int imagePadding = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding);
                adapter = new PhoneStickerAdapter(imageSize, imagePadding, stickers, selectedStickers, AddMagicStickersActivity.this, packSize);
                recyclerView.setAdapter(adapter);
            }

        }
    }

    // Adds the selected phone stickers to the pack and returns its identifier
    public class ImportStickersTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(AddMagicStickersActivity.this);
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user cannot dismiss it while stickers are still being added;
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            String result = "Executed";
            // An empty selection runs no iterations and still returns "Executed", so the caller
            // gets RESULT_OK.
            for (int i = 0; i < selectedStickers.size(); i++) {
                try {
                    // A failure on one sticker does not stop the loop, which still tries the rest
                    // in order; the result then reports the failure.
                    stickerBook.addSticker(Uri.fromFile(new File(selectedStickers.get(i).file.getPath())));
                } catch (Exception e) {
                    // A null result records that at least one addSticker call threw.
                    result = null;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            // Checked first so dismiss runs only on a dialog that is still on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The result is RESULT_OK with the pack identifier when every add succeeded, and
            // RESULT_CANCELED when one failed.
            Intent intent = new Intent();
            // The identifier is put in on both outcomes, so the caller learns which pack was
            // touched either way.
            intent.putExtra("identifier", stickerPack);
            setResult(result != null ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        }
    }
}
