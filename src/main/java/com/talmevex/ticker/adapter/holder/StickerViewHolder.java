/*
 * Keeps the one sticker ImageView, found once per row, which StickerAdapter tags with the
 * sticker's path and fills on each bind.
 */
package com.talmevex.ticker.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talmevex.ticker.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public StickerViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image_sticker);
    }
}
