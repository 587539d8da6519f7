/*
 * Feeds sticker sets to the draglistview library's DragItemAdapter so they can be reordered by
 * dragging. Each item is a pair: its Long is the item's unique id, returned by getUniqueItemId,
 * and its StickerSet supplies the icon and title. The caller picks the row layout, the grab handle
 * view and whether dragging starts on a long press, and the view holder passes the last two to the
 * library.
 */
package com.talmevex.ticker.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevex.ticker.R;
import com.talmevex.ticker.model.StickerSet;
import com.bumptech.glide.Glide;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class DraggableStickerAdapter
        extends DragItemAdapter<Pair<Long, StickerSet>, DraggableStickerAdapter.DraggableStickerViewHolder> {

    private View.OnClickListener clickListener;

    private int grabHandleId;
    private int layoutId;
    private boolean dragOnLongPress;

    public DraggableStickerAdapter(ArrayList<Pair<Long, StickerSet>> stickerSets, int layoutId,
                                   int grabHandleId, boolean dragOnLongPress) {
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;

        setItemList(stickerSets);
    }

    @Override
    public DraggableStickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new DraggableStickerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(DraggableStickerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        StickerSet set = mItemList.get(position).second;

        Glide.with(holder.icon.getContext())
                .load(set.getIcon())
                .into(holder.icon);

        holder.nameText.setText(set.getTitle());

        // Only the delete button gets the shared listener. Both it and the row are tagged with the
        // whole pair, so the listener gets both the id and the set.
        holder.deleteButton.setOnClickListener(clickListener);
        holder.deleteButton.setTag(mItemList.get(position));

        holder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public long getUniqueItemId(int position) {
        // Each pair's Long must differ from every other item's, since it serves as the item's
        // identity while rows are moved.
        return mItemList.get(position).first;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public class DraggableStickerViewHolder extends DragItemAdapter.ViewHolder {
        ImageView icon;
        TextView nameText;
        ImageView deleteButton;

        public DraggableStickerViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            icon = itemView.findViewById(R.id.image_icon);
            deleteButton = itemView.findViewById(R.id.button_delete);
            nameText = itemView.findViewById(R.id.text_sticker_name);
        }

        @Override
        public void onItemClicked(View view) {
            // Taps and long presses on a row only show a toast; returning true from the long press
            // marks it as handled.
            Toast.makeText(view.getContext(), "Item clicked", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onItemLongClicked(View view) {
            Toast.makeText(view.getContext(), "Item long clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
