/*
 * Home store tab. It behaves like the free tab, requesting "freecat" on attach and showing the
 * inherited adapter in a vertical list with dividers. It binds only the recycler, so any ad frame
 * in the shared layout keeps its layout-defined visibility.
 */
package com.talmevex.ticker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevex.ticker.R;

public class StoreHomeFragment extends StickerListFragment {
    @BindView(R.id.sticker_set_recycler_view)
    RecyclerView mRecyclerStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_home, container, false);
        // mRecyclerStore is null until this binding runs.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerStore.setLayoutManager(layoutManager);
        // The adapter comes from onAttach, which always runs before this, so it is never null
        // here.
        mRecyclerStore.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerStore.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sticker_set_divider));
        mRecyclerStore.addItemDecoration(dividerItemDecoration);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadCategories("freecat");
    }
}
