/*
 * Fetches sticker categories from a remote service and lists only those not yet downloaded. A
 * category counts as downloaded when its download URL contains the name of a folder under the
 * app's private stickers directory. onAttach builds the adapter and directory path. Subclasses
 * then call loadCategories with a type, and its asynchronous response reverses the list and calls
 * refreshDownloads. onResume calls refreshDownloads again, so sets downloaded elsewhere drop out
 * on return. Tapping a row opens the detail screen with the category read from the row view's tag.
 */
package com.talmevex.ticker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.talmevex.ticker.StickerDetailActivity;
import com.talmevex.ticker.adapter.CategoryAdapter;
import com.talmevex.ticker.model.StickerCategory;
import com.talmevex.ticker.network.ApiClient;
import com.talmevex.ticker.network.StickerService;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Folder names found in stickersDir on the last refresh; cleared and rebuilt each time.
     */
    protected ArrayList<String> downloadedNames = new ArrayList<>();
    /**
     * Full list from the service, in reversed order. It starts empty, so a refresh before any
     * response shows an empty list.
     */
    protected ArrayList<StickerCategory> categories = new ArrayList<>();
    protected CategoryAdapter adapter;
    protected String stickersDir;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter must exist before loadCategories or refreshDownloads run, which is why
        // subclasses call super.onAttach before loadCategories.
        adapter = new CategoryAdapter(Glide.with(this));
        adapter.setClickListener(this);
        stickersDir = context.getFilesDir().getAbsolutePath() + "/stickers";
    }

    protected void refreshDownloads() {
        downloadedNames.clear();
        File directory = new File(stickersDir);
        if (directory.exists()) {
            for (File child : directory.listFiles()) {
                if (child.isDirectory()) {
                    // Keeps the last path segment, so ".../stickers/abc" gives "abc".
                    String[] split = child.getAbsolutePath().split("/");
                    downloadedNames.add(split[split.length-1]);
                }
            }
        }
        ArrayList<StickerCategory> loadedCategories = new ArrayList<>();
        for (int i=0;i<downloadedNames.size();i++) {
            String loadedName = downloadedNames.get(i);
            for (int j = 0; j < categories.size(); j++) {
                StickerCategory category = categories.get(j);
                // This is a substring match, and the break means each folder name selects at most
                // the first matching category.
                if (category.getDownloadUrl().contains(loadedName)) {
                    loadedCategories.add(category);
                    break;
                }
            }
        }
        ArrayList<StickerCategory> notDownloaded = new ArrayList<>(categories);
        // removeAll returns false when nothing was removed, for example when no folders exist.
        // That case is only logged, and the full list is shown.
        if (!notDownloaded.removeAll(loadedCategories)) {
            Log.i(getClass().getSimpleName(), "Cannot exclude loaded");
        }

        adapter.setCategories(notDownloaded);
        adapter.notifyDataSetChanged();
    }

    protected void loadCategories(String type) {
        ApiClient.createService(StickerService.class).getStickerCategories(type,"THA").enqueue(new Callback<List<StickerCategory>>() {
            @Override
            public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> response) {
                if (response.isSuccessful()) {
                    // Replaces the whole list; the reverse below then works in place on the new
                    // list before filtering.
                    categories = (ArrayList<StickerCategory>) response.body();
                    if (categories != null) {
                        Collections.reverse(categories);
                        refreshDownloads();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<StickerCategory>> call, Throwable t) {
                // Failures are only logged, and the list shown stays as it was.
                // The message may be null, which Log does not take.
                Log.i(getClass().getSimpleName(), String.valueOf(t.getLocalizedMessage()));
            }

        });
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // The adapter is expected to tag each row view with its StickerCategory. A missing tag or
        // a detached fragment makes the tap do nothing.
        StickerCategory category = (StickerCategory) v.getTag();
        if (activity != null && category != null) {
            Intent intent = new Intent(getContext(), StickerDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail activity reads the category back as a Serializable under the key
            // "StickerSet".
            bundle.putSerializable("StickerSet", category);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-filters against the folders on disk, so sets downloaded while this screen was away
        // are hidden.
        refreshDownloads();
    }
}
