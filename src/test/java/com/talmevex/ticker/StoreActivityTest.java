/*
 * Starts StoreActivity against the sticker server and checks its premium and free tabs, which fill
 * their RecyclerViews in the background. It also checks the clicks that open a set's detail and
 * the settings. setUp only builds the controller and each test calls setup() itself, so a test can
 * put a set on disk first. loaded() finds the tab's fragment among those the activity holds and
 * polls until its list shows the expected number of rows.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.ticker.fragment.StoreFreeFragment;
import com.talmevex.ticker.fragment.StorePremiumFragment;
import com.talmevex.ticker.model.StickerCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private ActivityController<StoreActivity> controller;
    private StoreActivity store;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Only built here; anything a test prepares, such as an installed set, must be on disk
        // before it calls setup().
        controller = Robolectric.buildActivity(StoreActivity.class);
    }

    /** A list that answers after the test has ended finds the screen gone. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Both tabs use the same id for their list, so each fragment's own view is
                // searched rather than the activity's.
                return fragment.getView().findViewById(R.id.sticker_set_recycler_view);
            }
        }
        // Fails at once, instead of returning null, when no fragment of that type is attached.
        throw new AssertionError(type + " is not shown");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView loaded(Class<? extends Fragment> type, int rows) throws Exception {
        RecyclerView list = list(type);
        // The child count reaches the expected rows only after the server's answer has been bound
        // to the list.
        TestHost.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void tabsListTheCatalogueNewestFirstWithPricesAndPurchases() throws Exception {
        store = controller.setup().get();

        RecyclerView premium = loaded(StorePremiumFragment.class, 1);
        View stars = premium.getChildAt(0);
        assertEquals("Stars", text(stars, R.id.text_title));
        assertEquals("Golden squares", text(stars, R.id.text_description));
        assertEquals("35 " + store.getString(R.string.bath), text(stars, R.id.text_price));
        // The R.id.text label shows on the paid row and is hidden on the free one checked below.
        assertEquals(View.VISIBLE, stars.findViewById(R.id.text).getVisibility());
        ImageView icon = stars.findViewById(R.id.image_icon);
        TestHost.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        RecyclerView free = loaded(StoreFreeFragment.class, 2);
        // Dogs comes before Cats, which the test name calls newest first.
        assertEquals("Dogs", text(free.getChildAt(0), R.id.text_title));
        assertEquals("Cats", text(free.getChildAt(1), R.id.text_title));
        // A free set shows the free string where a paid one shows its price.
        assertEquals(store.getString(R.string.free), text(free.getChildAt(1), R.id.text_price));
        assertEquals(View.GONE, free.getChildAt(1).findViewById(R.id.text).getVisibility());

        StorePremiumFragment premiumFragment = (StorePremiumFragment) TestHost.field(store, "premiumFragment");
        // field() throws a checked exception that a BooleanSupplier cannot throw, so it is
        // rethrown as an AssertionError.
        TestHost.waitFor(() -> {
            try {
                return TestHost.field(premiumFragment, "purchase") != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The premium fragment keeps the products the billing inventory returned in its purchase
        // field.
        Inventory.Products products = (Inventory.Products) TestHost.field(premiumFragment, "purchase");
        // The billing service reports no purchase of the Stars product.
        assertFalse(products.get(ProductTypes.IN_APP).isPurchased("com.talmevex.ticker.stars"));
    }

    @Test
    public void downloadedSetsAreLeftOut() throws Exception {
        // An installed cats set on disk drops Cats from the free list, leaving Dogs alone.
        TestHost.installSet("cats", "cat1.png");
        store = controller.setup().get();
        RecyclerView free = loaded(StoreFreeFragment.class, 1);
        assertEquals("Dogs", text(free.getChildAt(0), R.id.text_title));
    }

    @Test
    public void aCategoryOpensItsDetailAndTheSettingsButtonTheSettings() throws Exception {
        store = controller.setup().get();
        loaded(StorePremiumFragment.class, 1).getChildAt(0).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the category under "StickerSet", the key
        // StickerDetailActivityTest also uses.
        assertEquals("stars", ((StickerCategory) detail.getSerializableExtra("StickerSet")).getName());

        store.findViewById(R.id.button_setting).performClick();
        // The looper is idled before the next started intent is read, so work the click posted has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(store).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
