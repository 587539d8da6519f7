package com.talmevex.ticker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevex.ticker.R;
import com.talmevex.ticker.adapter.holder.StickerViewHolder;
import com.talmevex.ticker.model.StickerSet;
import com.talmevex.ticker.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

    private ArrayList<String> stickers = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker, parent, false);

        return new StickerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Each item is a file path. It is stored as the image's tag so the click listener can read
        // which sticker was tapped. A sticker that fails to decode shows no image, so a recycled
        // holder keeps nothing of its last item.
        String path = stickers.get(position);
        holder.image.setTag(path);
        holder.image.setOnClickListener(itemClickListener);

        try {
            holder.image.setImageBitmap(ImageUtils.decodeFile(new File(path)));
        } catch (IOException e) {
            holder.image.setImageBitmap(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Uses the set's list itself and triggers no refresh, so callers must notify the adapter.
     */
    public void setStickers(StickerSet set) {
        this.stickers = set.getStickers();
    }
}
