package com.talmevex.ticker.network;

import b.b.f;
import b.b.s;

import com.talmevex.ticker.model.StickerCategory;

import java.util.List;

public interface StickerService {
    /**
     * The path template has two placeholders whose names match the two parameters below.
     */
    @f(a = "v2/{category}/{countryCode}")
    b.b_2<List<StickerCategory>> getStickerCategories(
            @s(a = "category") String category,
            @s(a = "countryCode") String countryCode);
}
