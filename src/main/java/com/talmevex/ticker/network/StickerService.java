/*
 * Declares the one remote call for sticker categories. It is a GET whose path is built from a
 * category segment and a country code, for example v2/{category}/US.
 */
package com.talmevex.ticker.network;

import com.talmevex.ticker.model.StickerCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StickerService {
    @GET("v2/{category}/{countryCode}")
    Call<List<StickerCategory>> getStickerCategories(
            @Path(value = "category") String category,
            @Path(value = "countryCode") String countryCode);
}
