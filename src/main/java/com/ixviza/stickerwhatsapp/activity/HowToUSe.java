/*
 * Walks the user through three instruction pages in a ViewPager that HowtoAdapter fills from
 * pageImages. The Back and Next buttons only change the pager's current item; the page-change
 * listener then calls DataChange, which records currentPage and refreshes the step visuals and
 * button visibility.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.HowtoAdapter;

public class HowToUSe extends AppCompatActivity
{
    public int[] pageImages = {R.drawable.howto1, R.drawable.howto2, R.drawable.howto3};
    /**
     * Mirrors the pager's page after DataChange runs; Back and Next step one page from it.
     */
    public int currentPage = 0;

    /**
     * Pages 0 and 1 fall through to show Next; page 2 returns early after hiding it, and any other
     * value returns without changing anything. For example, page 0 hides Back and shows Next,
     * while page 1 shows both.
     */
    public void DataChange(int page)
    {
        if (page == 0)
        {
            currentPage = 0;
            ((AppCompatImageView) findViewById(R.id.img_number)).setImageResource(R.drawable.img_no1);

            ((TextView) findViewById(R.id.txt_number)).setText(R.string.howto_1);

            findViewById(R.id.btn_back).setVisibility(View.GONE);

        } else if (page == 1)
        {
            currentPage = 1;
            ((AppCompatImageView) findViewById(R.id.img_number)).setImageResource(R.drawable.img_no2);

            ((TextView) findViewById(R.id.txt_number)).setText(R.string.howto_2);
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        } else if (page == 2)
        {
            currentPage = 2;
            ((AppCompatImageView) findViewById(R.id.img_number)).setImageResource(R.drawable.img_no3);

            ((TextView) findViewById(R.id.txt_number)).setText(R.string.howto_3);
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_next).setVisibility(View.GONE);
            return;

        } else
        {
            return;
        }
        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);

    }

    public void init()
    {
        // The intro line stays only when the starting intent carries frommain set to true; a
        // missing extra counts as false.
        if (!getIntent().getBooleanExtra("frommain", false))
        {
            findViewById(R.id.txt_first).setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(this::goBack);
        findViewById(R.id.btn_back).setOnClickListener(this::showPrevious);
        findViewById(R.id.btn_next).setOnClickListener(this::showNext);

        ((ViewPager) findViewById(R.id.howtopager)).setAdapter(new HowtoAdapter(HowToUSe.this, pageImages));
        // Swipes and the Back/Next buttons alike move the caption, step image and buttons.
        ((ViewPager) findViewById(R.id.howtopager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DataChange(position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        init();
    }
    void goBack(View v) {
        // Every navigation tap on this screen counts toward MyApplication.adsshowcount.
        MyApplication.adsshowcount++;
        onBackPressed();
    }
    /**
     * Steps one page back from currentPage; DataChange hides Back on page 0 and Next on page 2
     * once those pages are selected.
     */
    void showPrevious(View v) {
        MyApplication.adsshowcount++;
        ((ViewPager) findViewById(R.id.howtopager)).setCurrentItem(currentPage - 1);
    }
    void showNext(View v) {
        MyApplication.adsshowcount++;
        ((ViewPager) findViewById(R.id.howtopager)).setCurrentItem(currentPage + 1);
    }
}
