/*
 * Searches stickers by name. Pressing the keyboard action shows a spinner and fetches the whole
 * sticker list with Retrofit and RxJava, with the network call on an IO thread and the reply
 * handled on the main thread. The reply is filtered locally against the typed text, and any
 * matches go into a RecyclerView. A reply with no matches shows a text message, an empty or null
 * reply shows a dialog, and a network error shows a toast. A shared ApiUtils.sticker flag is set
 * when data arrives and cleared when the user leaves with back.
 */
package com.ixviza.stickerwhatsapp.searchst;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchActivity extends AppCompatActivity {
    /**
     * Holds the matches of the latest search. The same list object is cleared and refilled each
     * time, and it is handed to every new adapter.
     */
    public ArrayList<StickerModel.MainDataDetails> newStickerModelArrayList = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    private RecyclerView packRecyclerView;
    /**
     * After a search with at least one match, this ends as the reply size minus two, because only
     * the last pass of the inner loop sticks. For example, four stickers give 2 and one sticker
     * gives -1.
     */
    public int getPackId;
    public TextView cancel;
    public EditText edttext;
    public ProgressBar progressBar;

    public TextView txtRefresh;
    public ImageView back;

    /**
     * The query is not sent with the request; it is used only to filter the reply. A new Retrofit
     * client is built on each call, and observeOn(mainThread) lets the callbacks touch views
     * directly.
     */
    private void getStickerList(String query) {
        new Retrofit.Builder().baseUrl(ApiUtils.baseURL("https://stickerapi.example/api/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(ApiInterface.class).getList(MyApplication.MYSECRET).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StickerModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }


            @Override

            public void onNext(StickerModel body) {
                // Every reply ends the search's spinner, with or without results.
                SearchActivity.this.progressBar.setVisibility(View.GONE);
                // Any exception while reading the reply or updating views is printed and
                // swallowed, so the screen stays as it was apart from the hidden spinner.
                try {
                    int i;
                    AlertDialog alertDialog;
                    if (body != null) {
                        // A 200 response whose status flag is false returns without touching any
                        // other view.
                        if (!body.isStatus()) {
                            return;
                        }
                        if (body.getData().size() > 0) {
                            // Shared static flag that stays true until onBackPressed resets it.
                            ApiUtils.sticker = true;
                            // Clearing first keeps the results of earlier searches from piling up
                            // in the list.
                            if (SearchActivity.this.newStickerModelArrayList.size() != 0) {
                                SearchActivity.this.newStickerModelArrayList.clear();
                            }
                            SearchActivity.this.txtRefresh.setVisibility(View.GONE);
                            // Worked example: names "Cat", "Dog" and "Scarf" with the query "c"
                            // keep "Cat" and "Scarf" and drop "Dog".
                            for (int i2 = 0; i2 < body.getData().size(); i2++) {
                                // The match ignores case on both sides. An empty query matches
                                // every name, because contains("") is always true. A sticker
                                // without a name is taken as an empty name.
                                if (Objects.toString(body.getData().get(i2).getStickerName(), "").toLowerCase().contains(query.toLowerCase())) {
                                    SearchActivity.this.newStickerModelArrayList.add(body.getData().get(i2));
                                    for (i = 0; i < body.getData().size(); i++) {
                                        SearchActivity.this.getPackId = i - 1;
                                    }
                                }
                            }
                            // The reply had data but nothing matched, so the message replaces the
                            // list text.
                            if (SearchActivity.this.newStickerModelArrayList.size() == 0) {
                                SearchActivity.this.txtRefresh.setVisibility(View.VISIBLE);
                                SearchActivity.this.txtRefresh.setText("No Data Found....");
                            } else {
                                SearchActivity.this.txtRefresh.setVisibility(View.GONE);
                            }
                            // A new adapter and layout manager are set on every successful search
                            // instead of refreshing the old adapter. The activity is passed both
                            // as the context and as the third argument.
                            SearchActivity.this.stickerAdapter = new StickerAdapter(SearchActivity.this, SearchActivity.this.newStickerModelArrayList, SearchActivity.this);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(SearchActivity.this);
                            SearchActivity.this.packRecyclerView.setLayoutManager(mLayoutManager);
                            SearchActivity.this.packRecyclerView.setAdapter(SearchActivity.this.stickerAdapter);
                            SearchActivity.this.progressBar.setVisibility(View.GONE);
                            return;

                        } else {
                            alertDialog = new AlertDialog.Builder(SearchActivity.this).setCancelable(false).create();
                            alertDialog.setTitle("No Data!");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public  void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // A null body gets the same dialog as an empty list.
                        alertDialog = new AlertDialog.Builder(SearchActivity.this).setCancelable(false).create();
                        alertDialog.setTitle("No Data!");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                    // Reached only when the body is null or its data is empty, since the success
                    // path returns earlier. alertDialog is assigned on both of these paths.
                    alertDialog.show();
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Shows the retry text with whatever it last held, which is "No Stickers Found"
                // from init unless an earlier search replaced it.
                SearchActivity.this.txtRefresh.setVisibility(View.VISIBLE);
                SearchActivity.this.progressBar.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, "Data loading fail ! try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. The
     * spinner starts hidden until the first search.
     */
    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.packRecyclerView = findViewById(R.id.sticker_pack_list);
        this.progressBar = findViewById(R.id.progressbar);
        this.cancel = findViewById(R.id.cancel);
        this.edttext = findViewById(R.id.edttext);
        this.back = findViewById(R.id.back);
        this.progressBar.setVisibility(View.GONE);
        this.txtRefresh = findViewById(R.id.try_again);
        // Zeros in every slot remove any drawables around the text.
        this.txtRefresh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.txtRefresh.setText("No Stickers Found");

        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchActivity.this.onBackPressed();
            }
        });
        this.cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears only the input; the results shown and the flag stay as they were.
                SearchActivity.this.edttext.setText("");
            }
        });
        this.edttext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any editor action starts a search, whatever the actionId. Returning false lets
                // the default action handling still run.
                SearchActivity.this.progressBar.setVisibility(View.VISIBLE);
                SearchActivity.this.getStickerList(textView.getText().toString());
                return false;
            }
        });
    }

    public void onBackPressed() {
        // Reset before leaving so the shared flag reflects that the search screen is gone.
        ApiUtils.sticker = false;
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickerlist_online);
        init();
    }

    public void onResume() {
        super.onResume();
    }
}
