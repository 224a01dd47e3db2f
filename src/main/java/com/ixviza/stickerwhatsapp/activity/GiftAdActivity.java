package com.ixviza.stickerwhatsapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.nativead.NativeClass;
import com.ixviza.stickerwhatsapp.nativead.NativeClient;
import com.ixviza.stickerwhatsapp.nativead.NativeService;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.stickerwhatsapp.adapter.HouseAdsGridAdapter;
import com.ixviza.stickerwhatsapp.adapter.HouseAdsPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftAdActivity extends AppCompatActivity {
    private ImageView  back;
    public Handler handler = new Handler();
    public ProgressBar pb, pbrecycle;
    public RecyclerView rv;
    public int currentPage = 0;
    public final long DELAY_MS = 500;
    public final long PERIOD_MS = 2000;
    public Timer timer;
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void CallMethods() {

        // This runnable only re-posts itself every 3000 ms until onDestroy removes it.
        handler.postDelayed(runnable, 1000);
        RecyclerAndViewPager();
    }

    private void RecyclerAndViewPager() {

        rv = findViewById(R.id.rv);
        final ViewPager viewPager = findViewById(R.id.viewpager);
        IndefinitePagerIndicator indicator = findViewById(R.id.recyclerview_pager_indicator);

        viewPager.setAdapter(new HouseAdsPagerAdapter(this, MainActivity.adsList));
        // The spinner stays visible while the shared ad list is empty. This includes when every
        // fetched ad was filtered out as already installed.
        if (MainActivity.adsList.size() == 0) {
            pb.setVisibility(View.VISIBLE);
        }else
            pb.setVisibility(View.GONE);

        // detach the indicator from its previous pager, then attach it to this one
        indicator.attachToViewPager(viewPager);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rv.setLayoutManager(gridLayoutManager);
        HouseAdsGridAdapter adapter = new HouseAdsGridAdapter(getApplicationContext(), MainActivity.adsList);
        rv.setAdapter(adapter);
        if (MainActivity.adsList.size() == 0) {
            pbrecycle.setVisibility(View.VISIBLE);
        }else
            pbrecycle.setVisibility(View.GONE);

        // This local handler is separate from the field, so onDestroy stops these posts only
        // through timer.cancel().
        final Handler handler = new Handler();

        final Runnable showNextPage = new Runnable() {
            public void run() {
                // Wraps the counter before use, so only 0..size-1 is passed. With 3 ads that is
                // 0,1,2,0,1,… An empty list passes 0 each tick.
                if (currentPage==MainActivity.adsList.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first tick comes after 500 ms and then every 2000 ms. Each tick is posted to the
        // handler created on this method's thread rather than run on the Timer thread.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(showNextPage);
            }
        }, DELAY_MS, PERIOD_MS);
    }
    //=========================== NATIVE ADS ====================================

    public Runnable runnable = new Runnable() {
        public void run() {
            handler.postDelayed(this, 3000);
        }
    };
    private void GetAdsAPI() {
        try {
            NativeClient.Getnative().create(NativeService.class).GetAds("bday_gami_auth", 25).enqueue(new Callback<NativeClass>() {
                public void onFailure(Call<NativeClass> call, Throwable throwable) {
                    Toast.makeText(GiftAdActivity.this, "Failed to load", Toast.LENGTH_SHORT).show();
                }

                public void onResponse(Call<NativeClass> call, Response<NativeClass> response) {
                    try {
                        // Proceeds only when response.body() is non-null and response.isSuccessful() returns true.
                        // Otherwise nothing is shown and the spinners keep their state.
                        if (!(response.body() == null || !response.isSuccessful() || response.body() == null)) {
                            if (response.body().getStatus() && response.body() != null) {
                                if (response.body().getDatass().size() > 0) {

                                    // Clearing before refilling keeps repeated responses from
                                    // duplicating entries in the shared list.
                                    if (MainActivity.adsList.size() != 0)
                                        MainActivity.adsList.clear();

                                    for (int i = 0; i < response.body().getDatass().size(); i++) {

                                        if (!isPackageInstalled(response.body().getDatass().get(i).getAds_package_name())) {
                                            MainActivity.adsList.add(response.body().getDatass().get(i));
                                        }
                                    }

                                    CallMethods();

                                } else {

                                    // An empty result closes the activity once OK is tapped.
                                    AlertDialog alertDialog = new AlertDialog.Builder(GiftAdActivity.this).create();
                                    alertDialog.setTitle("No Data!");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            onBackPressed();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();


        }
    }

    private void init() {

        back = findViewById (R.id.back);
        pb = findViewById(R.id.pb);
        pbrecycle = findViewById(R.id.pbrecycle);

        back.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.house_ad);
        getSupportActionBar().hide();

        // init must run before loading because RecyclerAndViewPager reads pb and pbrecycle.
        init();

        // The static list serves as a cache: the API is called only when it is empty.
        if (MainActivity.adsList.size() == 0) {
            GetAdsAPI();
        } else {
            CallMethods();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        // timer is assigned only after the views are set up, so it may still be null here.
        if (timer != null) {
            timer.cancel();
        }
    }
}
