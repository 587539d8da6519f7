/*
 * Serializable record of one sticker category read from JSON, with three fields renamed by
 * SerializedName and the rest matched by field name. The URL getters return an empty string for a
 * missing value and add an http scheme when none is given. The purchase flag is filled in
 * separately from a checkout inventory product.
 */
package com.talmevex.ticker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.solovyev.android.checkout.Inventory;

public class StickerCategory implements Serializable {
    private String apple_product_id;
    private String created;
    private String description;
    private String designer;
    @SerializedName("download_url")
    private String downloadUrl;
    private String google_product_id;
    private String icon;
    private int id;
    /**
     * The JSON key new cannot be a Java field name, so it is mapped to isNew.
     */
    @SerializedName("new")
    private int isNew;
    private String name;
    private String platform;
    @SerializedName("preview_image")
    private String preview;
    private String price;
    private String title;
    /**
     * False until setPurchased is called with an inventory product.
     */
    private boolean purchased;

    public String getAppleProductId() {
        return apple_product_id;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDesigner() {
        return designer;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/pack.zip" gives "pack.zip". String.split
     * drops trailing empty parts, so "a/b/" gives "b". A set without a download URL gives "".
     */
    public String getDownloadFileName() {
        String[] urlArray = getDownloadUrl().split("/");
        return urlArray[urlArray.length-1];
    }

    public String getDownloadUrl() {
        if(downloadUrl!=null){
            if(downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))
                return downloadUrl;
            else
                return "http://" + downloadUrl;
        }
        else
            return "";
    }

    public String getGoogleProductId() {
        return google_product_id;
    }

    public String getIcon() {
        // Follows the same scheme rule as getDownloadUrl and returns "" when there is no icon.
        if(icon!=null) {
            if(icon.startsWith("http://") || icon.startsWith("https://"))
                return icon;
            else
                return "http://" + icon;
        }
        return "";
    }

    public int getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPreview() {
        // Applies the same rule again to the preview image.
        if(preview!=null) {
            if(preview.startsWith("http://") || preview.startsWith("https://"))
                return preview;
            else
                return "http://" + preview;
        }
        return "";
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * The purchase state comes from the product's check of google_product_id only; apple_product_id
     * is not consulted.
     */
    public void setPurchased(Inventory.Product product){
        // A null product throws NullPointerException here.
        this.purchased = product.isPurchased(google_product_id);
    }

}
