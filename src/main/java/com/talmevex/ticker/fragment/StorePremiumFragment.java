/*
 * Paid store tab. It loads the "paidcat" categories on attach and shows them like the free tab,
 * with the ad frame hidden. It also passes an Inventory.Products from the checkout library to the
 * adapter. setPurchase may be called before or after the view exists, so the value is kept in a
 * field. It is handed to the adapter in setPurchase when the adapter exists, and again in
 * onCreateView.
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

import org.solovyev.android.checkout.Inventory;

public class StorePremiumFragment extends StickerListFragment {
    @BindView(R.id.sticker_set_recycler_view)
    RecyclerView mRecyclerStore;
    @BindView(R.id.frame_ads)
    FrameLayout mFrameAds;

    /**
     * Last products given to setPurchase; null until then.
     */
    private Inventory.Products purchase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_home, container, false);
        ButterKnife.bind(this, rootView);
        mFrameAds.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerStore.setLayoutManager(layoutManager);
        mRecyclerStore.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerStore.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sticker_set_divider));
        mRecyclerStore.addItemDecoration(dividerItemDecoration);

        // Re-applies a purchase that arrived before the view was created.
        if (purchase != null)
            adapter.setInventory(purchase);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadCategories("paidcat");
    }

    public void setPurchase(Inventory.Products purchase) {
        this.purchase = purchase;
        // The adapter is null until onAttach. In that case only the field keeps the value, and
        // onCreateView passes it on later.
        if (adapter != null)
            adapter.setInventory(purchase);
    }
}
