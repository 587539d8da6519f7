/*
 * In-memory sticker set whose stickers are stored as paths under its directory.
 */
package com.talmevex.ticker.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class StickerSet {
    private String directory;
    private File icon;
    private long order;
    private ArrayList<String> stickers;
    private String title;

    public StickerSet(){
        // Starts with an empty list, so addSticker never needs a null check.
        this.stickers = new ArrayList<>();
    }

    public String getDirectory() {
        return directory;
    }

    public File getIcon() {
        return icon;
    }

    public long getOrder() {
        return order;
    }

    public ArrayList<String> getStickers() {
        // Returns the live list, so changes made by callers alter this set.
        return stickers;
    }

    public String getTitle() {
        return title;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setIcon(File icon) {
        this.icon = icon;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void addSticker(String sticker){
        // Joins the directory current at call time with "/": directory "packs/cats" and sticker
        // "1.png" give "packs/cats/1.png". setDirectory must be called first, or the path starts
        // with "null".
        this.stickers.add(String.format(Locale.getDefault(), "%s/%s", this.directory, sticker));
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
