/*
 * Loads the sticker sets stored on the device and lets a chain of started activities close
 * together. loadStickerSets scans the stickers folder in the app's files directory and has
 * loadSetFiles fill in each subfolder's icon and sticker list. It keeps only sets that have an
 * icon, restores their order and title from the "downloaded" preference, and sorts them by order.
 * startActivity always goes through startActivityForResult, so onActivityResult can finish this
 * activity when a child returns RESULT_CODE.
 */
package com.talmevex.ticker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talmevex.ticker.model.StickerSet;
import com.talmevex.ticker.util.StorageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shared.preferences.helper.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class StickerManagerActivity extends AppCompatActivity {

    public static int REQUEST_CODE = 5001;
    public static int RESULT_CODE = 5002;

    protected StickerManagerActivity activity;
    protected FirebaseAnalytics analytics;

    protected void loadStickerSets(ArrayList<StickerSet> stickerSets) {
        // The caller's list is emptied and refilled in place; if the stickers folder does not
        // exist, it stays empty.
        stickerSets.clear();

        String stickerPath = getFilesDir().getAbsolutePath() + "/stickers";
        File stickerFile = new File(stickerPath);

        if (stickerFile.exists()) {
            for (File setFile : stickerFile.listFiles()) {
                if (setFile.isDirectory()) {
                    StickerSet set = new StickerSet();
                    set.setDirectory(setFile.getAbsolutePath());
                    loadSetFiles(setFile.getAbsolutePath(), set);

                    if (set.getIcon() != null) {
                        stickerSets.add(set);

                        String downloadedJson = PreferenceHelper.getString("downloaded", "");
                        JSONArray downloadedSets = new JSONArray();

                        try {
                            // If the stored text does not parse as a JSON array, the empty array
                            // is kept and the set keeps its own order and title.
                            downloadedSets = new JSONArray(downloadedJson);
                        } catch (JSONException ignored) { }

                        // Restore the saved order and title of the set by matching its icon path
                        for (int i = 0; i < downloadedSets.length(); i++) {
                            try {
                                JSONObject setJSON = downloadedSets.getJSONObject(i);

                                if (setJSON.getString("icon").equals(set.getIcon().getAbsolutePath())) {
                                    // The order is the set's index in the saved array: if the
                                    // saved icons are A, B, C, the set whose icon is C gets order
                                    // 2.
                                    set.setOrder(i);
                                    set.setTitle(setJSON.getString("title"));
                                    break;
                                }
                            } catch (JSONException ignored) { }
                        }
                    }
                }
            }
        }

        // Collections.sort is stable, so sets with equal order stay in the sequence listFiles
        // returned them.
        Collections.sort(stickerSets, new StickerOrderComparator());
    }

    protected void loadSetFiles(String directory, StickerSet set) {
        File setFile = new File(directory);

        for (File file: setFile.listFiles()) {
            // The match tests the whole absolute path, so a folder name that contains the marker
            // also counts; if several files match, the last one listed becomes the icon.
            if (file.getAbsolutePath().contains("loaded-sticker-icon")) {
                set.setIcon(file);
            } else if (file.getAbsolutePath().contains("list.json")) {
                String json = StorageUtils.readTextFile(this, file);
                try {
                    JSONArray listJSON = new JSONArray(json);

                    for (int i = 0; i < listJSON.length(); i++) {
                        // Entries are added in array order; a parse error stops the loop at that
                        // entry and keeps the stickers already added.
                        set.addSticker(listJSON.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;

        // Reads the platform's own status_bar_height dimension; an identifier of 0 means it was
        // not found, so 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the close result up the activity chain and finish this one too
        if (resultCode == RESULT_CODE && requestCode == REQUEST_CODE) {
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every started activity reports back so the chain can be closed
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        this.analytics = FirebaseAnalytics.getInstance(this);
    }

    protected class StickerOrderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareOrder((StickerSet) lhs, (StickerSet) rhs);
        }

        /**
         * Sorts ascending and returns 0 on ties: orders 3 and 1 give 1, so the set with order 1
         * comes first.
         */
        public int compareOrder(StickerSet set1, StickerSet set2) {
            int compare = 0;

            if (set1.getOrder() < set2.getOrder()) {
                compare = -1;
            } else if (set1.getOrder() > set2.getOrder()) {
                compare = 1;
            }

            return compare;
        }
    }
}
