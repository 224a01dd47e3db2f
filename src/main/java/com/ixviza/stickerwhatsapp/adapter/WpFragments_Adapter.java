/*
 * Serves a fixed list of fragments to a ViewPager, one page each, with the page count taken from
 * the list.
 */
package com.ixviza.stickerwhatsapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One viewer page per fragment of the list.
 */
public class WpFragments_Adapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> fragments;

    public WpFragments_Adapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // With this behaviour only the page on screen has its fragment resumed; the other
        // fragments the pager keeps stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
