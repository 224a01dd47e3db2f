/*
 * Hosts two tabs, phone stickers and the user's packs, in a ViewPager, and builds them once
 * storage permissions allow. onCreate asks for read and write storage when neither is granted;
 * otherwise it calls init at once. onRequestPermissionsResult, matched on the same request code,
 * either calls init or shows a dialog that asks again. init styles the action bar and attaches a
 * TabPagerAdapter to the pager and the TabLayout.
 */
package com.ixviza.stickerwhatsapp.myphone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.stickerwhatsapp.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sticker.common.core.StickerUtils;
import sticker.common.core.phone.MyPacksFragment;
import sticker.common.core.phone.PhoneStickersFragment;

public class MainActivityMy extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public MainActivityMy.TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_all_sticker);

        // The request goes out only when neither permission is granted; if either one is granted,
        // init runs straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 900 is matched in onRequestPermissionsResult, which decides between init and
            // asking again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 900);
        } else {
            init();
        }

    }

    /**
     * Reached from onCreate or from a granted permission result; it builds the pager and the tabs.
     */
    public final void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.top_bg));
            // Html.fromHtml renders the title in black through a font tag.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Phone's Sticker</font>"));
        }
        String isFirst = StickerUtils.getPreference(MainActivityMy.this, "firsttime");
        isFirst.equals("yes");

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);

        pagerAdapter = new MainActivityMy.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per page and labels each from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                // The break falls through to return true, which marks the home action as handled.
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 900) {
            // Only the first result, for read access, decides. An empty result array, as when the
            // request is interrupted, skips the dialog and calls init.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                // The dialog's single button asks again with the same code, so each denial comes
                // back here until access is granted.
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivityMy.this).setPositiveButton("Let's Go", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivityMy.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 900);
                    }
                }).create();
                alertDialog.setTitle("Notice!");
                alertDialog.setMessage("We've recognized you denied the storage access permission for this app.\n\nIn order for this feature to work, storage access is required.");
                alertDialog.show();


            } else {
                init();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so the pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment cached for the
            // position.
            switch (position) {
                case 0:
                    return new PhoneStickersFragment();
                case 1:
                    return new MyPacksFragment();
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Stickers";
                case 1:
                    return "My Packs";

            }
            // Fallback title for any position other than 0 and 1.
            return "Stickers";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
