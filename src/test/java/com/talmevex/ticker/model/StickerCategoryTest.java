package com.talmevex.ticker.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class StickerCategoryTest {
    @Test
    public void addressesKeepTheirSchemeAndASetWithoutADownloadHasNoFileName() {
        StickerCategory secure = new Gson().fromJson("{\"download_url\":\"https://api.example/files/cats.zip\","
                + "\"icon\":\"https://api.example/files/cats-icon.png\",\"preview_image\":\"api.example/files/cats-preview.png\"}", StickerCategory.class);
        assertEquals("https://api.example/files/cats.zip", secure.getDownloadUrl());
        assertEquals("https://api.example/files/cats-icon.png", secure.getIcon());
        assertEquals("http://api.example/files/cats-preview.png", secure.getPreview());
        // Expects cats.zip, the part of the download address after its last slash.
        assertEquals("cats.zip", secure.getDownloadFileName());

        // With no download_url in the JSON, the file name is expected to be empty rather than null
        // or an error.
        assertEquals("", new Gson().fromJson("{\"title\":\"Soon\"}", StickerCategory.class).getDownloadFileName());
    }
}
