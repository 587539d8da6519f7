/*
 * Lists the downloaded sticker sets in a drag-and-drop list and lets the user delete one.
 * loadStickers fills the stickers field with (index, StickerSet) pairs, and setupList hands that
 * list to a new DraggableStickerAdapter. Its click listener asks for confirmation, deletes the
 * set's directory, removes the entry at that index from the "downloaded" JSON array in
 * PreferenceHelper, and then reloads and rebuilds the list. onDestroy writes the stickers list, in
 * its order at that time, back to "downloaded".
 */
package com.talmevex.ticker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevex.ticker.adapter.DraggableStickerAdapter;
import com.talmevex.ticker.model.StickerSet;
import com.woxthebox.draglistview.DragListView;
import com.shared.preferences.helper.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends StickerManagerActivity {

    @BindView(R.id.draggable_list_view)
    DragListView mDragListView;

    /**
     * Each pair holds the index the set had when loaded (pair.first) and the set itself; for three
     * loaded sets A, B, C it holds (0,A), (1,B), (2,C).
     */
    private ArrayList<Pair<Long, StickerSet>> stickers = new ArrayList<>();

    private void setupList() {
        //setup list drag and drop
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the current stickers list object, which is why setupList runs
        // again after every reload.
        DraggableStickerAdapter itemAdapter = new DraggableStickerAdapter(stickers, R.layout.list_sticker, R.id.button_arrange, false);
        itemAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the clicked view's tag to hold a Pair<Long, StickerSet>, and
                // pair.first is the set's index from the last loadStickers.
                final Pair<Long, StickerSet> pair = (Pair<Long, StickerSet>)v.getTag();
                final Long position = pair.first;
                final StickerSet set = pair.second;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(set.getTitle());
                builder.setMessage(R.string.confirm_delete_sticker);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File stickerDirectory = new File(set.getDirectory());
                        if (stickerDirectory.isDirectory()) {
                            // Files directly inside are deleted first because File.delete removes
                            // a directory only when it is empty.
                            for (String fileName:stickerDirectory.list()) {
                                File file = new File(stickerDirectory, fileName);
                                file.delete();
                            }
                            stickerDirectory.delete();
                        }

                        String jsonString = PreferenceHelper.getString("downloaded", "");

                        // Starts empty so that a stored value that fails to parse still leaves an
                        // array to work on; the exception is only printed.
                        JSONArray jsonArr = new JSONArray();
                        try {
                            jsonArr = new JSONArray(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The index is the set's position in the list loadStickers built; for
                        // example, 1 removes the second stored entry.
                        jsonArr.remove(position.intValue());

                        PreferenceHelper.putString("downloaded", jsonArr.toString());

                        // Reload first so stickers no longer holds the deleted set, then rebuild
                        // the adapter over that new list.
                        loadStickers();
                        setupList();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
        });
        mDragListView.setAdapter(itemAdapter, true);
        mDragListView.setCanDragHorizontally(false);
    }

    protected void loadStickers() {
        ArrayList<StickerSet> stickerSets = new ArrayList<>();
        loadStickerSets(stickerSets);


        // A new list, not a cleared one, so an adapter built earlier keeps its old items until
        // setupList runs again.
        stickers = new ArrayList<>();
        for (int i=0; i < stickerSets.size(); i++) {
            stickers.add(new Pair<>(Long.valueOf(i), stickerSets.get(i)));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // ButterKnife
        ButterKnife.bind(this);

        // load and prepare stickers
        loadStickers();

        mDragListView.setLayoutManager(new LinearLayoutManager(this));

        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Drag events are ignored here; whatever order stickers has at destroy time is what
        // onDestroy saves.
        mDragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
            }
        });

        // Must follow loadStickers so the adapter is built over the loaded list.
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // save sticker sets position here
        JSONArray jsonArr = new JSONArray();
        // Rebuilds "downloaded" from scratch: each set becomes {"title": ..., "icon": absolute
        // icon path}. A set whose put throws JSONException is left out, and an empty list stores
        // [].
        for (int i=0; i < stickers.size(); i++) {

            Pair<Long, StickerSet> pair = stickers.get(i);
            StickerSet stickerSet = pair.second;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("title", stickerSet.getTitle());
                jsonObj.put("icon", stickerSet.getIcon().getAbsolutePath());
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PreferenceHelper.putString("downloaded", jsonArr.toString());
    }
}
