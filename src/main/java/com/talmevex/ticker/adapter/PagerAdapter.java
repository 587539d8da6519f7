package com.talmevex.ticker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.q;

import com.talmevex.ticker.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pages follow the order fragments were added. A position indexes straight into that list.
 */
public class PagerAdapter extends q {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }
}
