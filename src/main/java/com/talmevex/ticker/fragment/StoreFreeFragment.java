/*
 * Free store tab. It requests the "freecat" categories as soon as it attaches, then on view
 * creation it hides the ad frame and attaches the inherited adapter to a vertical list with
 * dividers. onAttach runs before onCreateView, so the response can arrive before or after the view
 * exists. Either way the adapter holds the data, and the list shows it once attached.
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevex.ticker.R;

public class StoreFreeFragment extends StickerListFragment {
    @BindView(R.id.sticker_set_recycler_view)
    RecyclerView mRecyclerStore;
    @BindView(R.id.frame_ads)
    FrameLayout mFrameAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_home, container, false);
        // The two bound fields stay null until this call, so it must come before any use of them.
        ButterKnife.bind(this, rootView);
        mFrameAds.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerStore.setLayoutManager(layoutManager);
        // The adapter was created in onAttach, so it already exists here and may already hold
        // categories.
        mRecyclerStore.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerStore.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sticker_set_divider));
        mRecyclerStore.addItemDecoration(dividerItemDecoration);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach must run first because it creates the adapter that the response fills.
        loadCategories("freecat");
    }
}
