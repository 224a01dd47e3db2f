/*
 * Shows the server's list of packs. onCreate replaces the shared packDetails with a fresh list,
 * gives that same list to Stickers_Adapter and starts the request. getStickerList builds a
 * Retrofit client with Gson and RxJava2 and runs the call on the io scheduler. The response
 * arrives on the main thread, where its packs are appended to the list the adapter already holds.
 * onActivityResult passes a successful pick from All_Stickers_Activity straight on to this
 * screen's caller.
 */
package com.ixviza.stickerwhatsapp.statuswa;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.Stickers_Adapter;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the server's sticker packs for the eraser. A pack opens All_Stickers_Activity (request
 * 122); the sticker picked there is handed back to EraseActivity with RESULT_OK.
 */
public class EraseStickersList extends AppCompatActivity {

    /** The packs shown; All_Stickers_Activity reads the one at its "packid" row. */
    public static ArrayList<StickerModel.MainDataDetails> packDetails = new ArrayList<>();
    public Stickers_Adapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A new list for each launch keeps packs from a previous visit from showing twice; the
        // adapter must get this same instance so that the appends in onNext reach it.
        packDetails = new ArrayList<>();
        adapter = new Stickers_Adapter(this, packDetails);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getStickerList();
    }

    public void getStickerList() {
        // The RxJava2 call adapter is what lets getList return a stream that the scheduler calls
        // below can work with.
        new Retrofit.Builder()
                .baseUrl(ApiUtils.baseURLSticker)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiInterface.class)
                .getList(MyApplication.MYSECRET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StickerModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StickerModel stickerModel) {
                        // A response without data adds nothing, and the list stays as it was.
                        if (stickerModel.getData() != null) {
                            packDetails.addAll(stickerModel.getData());
                            // observeOn delivers this on the main thread, so the adapter can be
                            // told here that its data changed.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is added, so the list stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 122 is the request All_Stickers_Activity is started with; any other code, or a cancel,
        // leaves this screen open.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            // Only the result code is passed on; no intent data is set here.
            setResult(RESULT_OK);
            finish();
        }
    }
}
