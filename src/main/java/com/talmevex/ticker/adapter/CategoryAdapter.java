/*
 * Binds StickerCategory items into view_sticker_set rows for a RecyclerView. Each row's layout
 * carries its category as a tag along with the one shared click listener, so the listener can read
 * the tapped category from the view. setInventory stores the billing products and rebinds every
 * row, and each bind refreshes that category's purchase state. setCategories replaces the list
 * without notifying, so the caller must trigger a refresh after calling it.
 */
package com.talmevex.ticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevex.ticker.R;
import com.talmevex.ticker.adapter.holder.CategoryViewHolder;
import com.talmevex.ticker.model.StickerCategory;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private ArrayList<StickerCategory> categories = new ArrayList<>();
    private View.OnClickListener clickListener;

    private Inventory.Products inventory;

    private RequestManager glide;

    public CategoryAdapter(RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sticker_set, parent, false);

        return new CategoryViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final StickerCategory category = categories.get(position);

        if (category != null) {
            holder.layout.setTag(category);
            holder.layout.setOnClickListener(clickListener);

            if (inventory != null) {
                // Purchase state is refreshed only after setInventory has supplied products; the
                // category receives the in-app product list.
                category.setPurchased(inventory.get(ProductTypes.IN_APP));
            }

            // The icon loads as a bitmap and is set into the ImageView only when Glide delivers
            // it.
            glide.asBitmap()
                    .load(category.getIcon())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            holder.icon.setImageBitmap(resource);
                        }
                    });

            holder.title.setText(category.getTitle());
            holder.description.setText(category.getDescription());

            // The label is made visible on every bind because a recycled holder may still have it
            // hidden from a free item.
            holder.label.setVisibility(View.VISIBLE);
            Context context = holder.itemView.getContext();
            String priceText;
            String price = category.getPrice();

            // Non-numeric prices are shown as they are
            try {
                // A price of "50" becomes "50" followed by the bath string, while "0" or a
                // negative number shows the free string and hides the label. Text such as "abc"
                // fails to parse and is shown unchanged with the label visible.
                if (Integer.parseInt(price) > 0) {
                    priceText = String.format(Locale.getDefault(), "%s %s",
                            price, context.getString(R.string.bath));
                } else {
                    priceText = context.getString(R.string.free);
                    holder.label.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                priceText = category.getPrice();
            }

            holder.price.setText(priceText);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(List<StickerCategory> categories) {
        // The list must be an ArrayList because it is cast, and it is kept by reference, not
        // copied.
        this.categories = (ArrayList<StickerCategory>) categories;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setInventory(Inventory.Products inventory) {
        this.inventory = inventory;

        notifyDataSetChanged();
    }
}
