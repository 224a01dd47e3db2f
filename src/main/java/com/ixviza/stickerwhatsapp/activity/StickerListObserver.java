/*
 * Receives the sticker list response for MainActivity_New on the main thread and writes the result
 * straight into the activity's public fields. A successful non-empty response replaces the pack
 * list, stores its size and shows the first 15 packs in a new StickerAdapter, after which the
 * activity's scroll paging adds more. An empty list or a request error shows a dialog that cannot
 * be cancelled, and its OK button dismisses it and starts a new fetch with a new observer.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class StickerListObserver implements Observer<StickerModel>{
    public final MainActivity_New mainActivity;
    public StickerListObserver(MainActivity_New mainActivity){
        this.mainActivity = mainActivity;
    }
    /**
     * Used for the empty-list dialog. It dismisses the dialog, then calls getStickerList, which
     * subscribes a fresh observer.
     */
    void reloadAfterNoData(AlertDialog alertDialog, DialogInterface dialog, int which) {
        alertDialog.dismiss();
        mainActivity.getStickerList();
    }
    void reloadAfterError(AlertDialog alertDialog, DialogInterface dialog, int which) {
        alertDialog.dismiss();
        mainActivity.getStickerList();
    }
    /**
     * The Disposable is not kept, so the request cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(StickerModel stickerModel) {
        try{
            // A false status does nothing, and an exception is swallowed; either way the progress
            // spinner stays visible with no retry offered.
            if (stickerModel.isStatus()) {

                if (stickerModel.getData().size() > 0) {
                    if (mainActivity.stickers.size() != 0) {
                        mainActivity.stickers.clear();
                    }
                    mainActivity.stickers = stickerModel.getData();
                    if (mainActivity.stickers.size() != 0) {
                        mainActivity.stickersPrefs.edit().putInt("packs_size", mainActivity.stickers.size()).apply();
                        mainActivity.stickerRecycler.setLayoutManager(new LinearLayoutManager(mainActivity));
                        // The first page has min(15, size) packs: 8 packs show all 8, and 40 show
                        // 15. They are copied into a new list, so paging appends to the adapter's
                        // copy and never changes stickers.
                        ArrayList holder = new ArrayList(mainActivity.stickers.subList(0, Math.min(15, mainActivity.stickers.size())));
                        mainActivity.stickerAdapter = new StickerAdapter(mainActivity, holder, mainActivity);
                        mainActivity.stickerRecycler.setAdapter(mainActivity.stickerAdapter);
                        // Must follow setAdapter, because initAdapter registers its observer on
                        // the newly assigned stickerAdapter.
                        MainActivity_New.initAdapterStatic(mainActivity);
                        mainActivity.findViewById(R.id.progressbar).setVisibility(View.GONE);
                        mainActivity.findViewById(R.id.try_again).setVisibility(View.GONE);
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(mainActivity)
                            .setCancelable(false)
                            .create();
                    alertDialog.setTitle("No Data!");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        reloadAfterNoData(alertDialog, dialog, which);
                    });
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(Throwable e) {
        // The spinner is hidden before the dialog. The dialog is shown only while the activity is
        // not finishing, since a finishing activity cannot host a new window.
        mainActivity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity)
                .setCancelable(false)
                .create();
        alertDialog.setTitle("No Data Found!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            reloadAfterError(alertDialog, dialog, which);
        });
        if (!mainActivity.isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onComplete() {

    }
}
