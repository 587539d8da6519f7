/*
 * Holds fragments for a ViewPager in the order addFragment adds them; getItem returns the fragment
 * at a position and getCount returns how many were added.
 */
package com.talmevex.ticker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmevex.ticker.fragment.BaseFragment;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Adding does not notify the pager of the new count.
     */
    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }
}
