/*
 * Finds a category row's views once per inflated row, so CategoryAdapter can fill them on each
 * bind without looking them up again; the label is the view the adapter hides for free categories.
 */
package com.talmevex.ticker.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevex.ticker.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public ImageView icon;
    public TextView title;
    public TextView description;
    public TextView price;
    public TextView label;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        // The item layout, not itemView, is the view that takes the category tag and the click
        // listener.
        layout = itemView.findViewById(R.id.layout_item);
        icon = itemView.findViewById(R.id.image_icon);
        title = itemView.findViewById(R.id.text_title);
        description = itemView.findViewById(R.id.text_description);
        price = itemView.findViewById(R.id.text_price);
        label = itemView.findViewById(R.id.text);
    }
}
