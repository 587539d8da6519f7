/*
 * Drives StickerDetailActivity under Robolectric against the sticker API that TestHost starts.
 * Each test opens the screen with a StickerCategory, either fetched through the app's own Retrofit
 * service or parsed with Gson. open() stores the controller so tearDown can end the activity.
 * clickPrice presses the price button and drains the main looper, and TestHost.waitFor polls while
 * background downloads, extraction and image loads post their results. Assertions read views,
 * files under files/stickers, shared preferences, toasts, dialogs and the pending intent the
 * purchase flow leaves behind. TestHost.setUp must run before any service call so the server and
 * billing binding exist.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.shared.preferences.helper.PreferenceHelper;
import com.talmevex.ticker.model.StickerCategory;
import com.talmevex.ticker.network.ApiClient;
import com.talmevex.ticker.network.StickerService;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerDetailActivityTest {
    private ActivityController<StickerDetailActivity> controller;
    /**
     * Root under the app's files directory where the tests look for a set's archive and its
     * extracted files, such as stars.zip or cats/list.json.
     */
    private final File stickers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers");

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Downloads or extracts that finish after the test find the screen gone. */
    @After
    public void tearDown() {
        // Only open() assigns controller, so a test that fails before opening a screen skips the
        // teardown.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static StickerCategory category(String type, String country, int index) throws Exception {
        // execute() runs the call synchronously, so the list is ready when this returns. A
        // non-success response leaves body() null, and the call then throws instead of returning a
        // category.
        return ApiClient.createService(StickerService.class).getStickerCategories(type, country).execute().body().get(index);
    }

    private StickerDetailActivity open(StickerCategory category) {
        // The category travels as the "StickerSet" extra, the same key StoreActivity uses when it
        // opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDetailActivity.class).putExtra("StickerSet", category);
        controller = Robolectric.buildActivity(StickerDetailActivity.class, intent);
        // setup() creates, starts, resumes and shows the activity, so its views exist before any
        // assertion reads them.
        return controller.setup().get();
    }

    private static String text(StickerDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void clickPrice(StickerDetailActivity detail) {
        detail.findViewById(R.id.button_price).performClick();
        // Idling runs whatever the click posted, such as a permission request or a dialog, before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSetWithItsImagesPriceAndABanner() throws Exception {
        StickerDetailActivity detail = open(category("paidcat", "THA", 0));
        assertEquals("Stars", text(detail, R.id.text_title));
        assertEquals("Golden squares", text(detail, R.id.text_description));
        assertEquals("35 " + detail.getString(R.string.bath), text(detail, R.id.button_price));
        ImageView preview = detail.findViewById(R.id.image_preview);
        ImageView icon = detail.findViewById(R.id.image_icon);
        // Both images load off the main thread, so the test polls until both drawables are set.
        TestHost.waitFor(() -> preview.getDrawable() != null && icon.getDrawable() != null);
        assertTrue(detail.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void priceLabelIsFreeAtZeroAndShownAsGivenWhenNotANumber() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.free),
                text(open(category("freecat", "THA", 0)), R.id.button_price));
        // open() replaces controller and tearDown only ends the last one, so the first screen is
        // destroyed here by hand.
        controller.pause().stop().destroy();
        // Built from JSON rather than fetched, so the price can be text that is not a number; the
        // button shows it unchanged.
        StickerCategory odd = new Gson().fromJson("{\"title\":\"Odd\",\"price\":\"soon\"}", StickerCategory.class);
        assertEquals("soon", text(open(odd), R.id.button_price));
    }

    @Test
    public void aPaidSetStartsThePurchaseFlowAndIsNotDownloaded() throws Exception {
        // Storage is granted up front so the click goes straight on without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerDetailActivity detail = open(category("paidcat", "THA", 0));
        clickPrice(detail);
        // The purchase flow hands an IntentSender to the activity, and the test waits until
        // Robolectric records that request.
        TestHost.waitFor(() -> shadowOf(detail).getLastIntentSenderRequest() != null);

        // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this finds the buy
        // intent registered for the vending package, and its saved intent carries the product id.
        PendingIntent buy = PendingIntent.getActivity(detail, 0, new Intent(BillingServiceStandIn.ACTION_BUY).setPackage("com.android.vending"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertEquals("com.talmevex.ticker.stars", shadowOf(buy).getSavedIntent().getStringExtra("sku"));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
        // A paid set is not fetched before it is bought, so no archive appears.
        assertFalse(new File(stickers, "stars.zip").exists());
    }

    @Test
    public void aFreeSetIsDownloadedExtractedAndRecorded() throws Exception {
        // The existing Dogs entry checks that the new set is put in front of earlier downloads
        // rather than replacing them.
        PreferenceHelper.putString("downloaded", "[{\"title\":\"Dogs\",\"icon\":\"dogs-icon\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerDetailActivity detail = open(category("freecat", "THA", 0));
        clickPrice(detail);
        File icon = new File(stickers, "cats/loaded-sticker-icon.png");
        // All three conditions together mark the end: the completion dialog is up, the extracted
        // icon exists and the status text has switched to the extracting string.
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && icon.exists()
                && text(detail, R.id.text_downloading).equals(detail.getString(R.string.extracting)));

        assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progress_download)).getProgress());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
        assertTrue(new File(stickers, "cats/list.json").exists());
        assertTrue(new File(stickers, "cats/cats2.png").exists());
        // Only the extracted contents remain; the archive is gone.
        assertFalse(new File(stickers, "cats.zip").exists());
        // The in-progress marker set under "Downloading" is empty once the download has finished.
        assertTrue(PreferenceHelper.getStringSet("Downloading", new java.util.HashSet<String>()).isEmpty());
        JSONArray downloaded = new JSONArray(PreferenceHelper.getString("downloaded", ""));
        assertEquals("Cats", downloaded.getJSONObject(0).getString("title"));
        // The recorded icon is the absolute path of the extracted icon file, not a server name as
        // in the Dogs entry.
        assertEquals(icon.getAbsolutePath(), downloaded.getJSONObject(0).getString("icon"));
        assertEquals("Dogs", downloaded.getJSONObject(1).getString("title"));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.download_complete), shadowOf(done).getMessage().toString());
        // Confirming the completion dialog finishes the detail screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedDownloadShowsAToastAndHidesTheOverlay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For USA the download answers with a 404, and the toast text carries that code.
        StickerDetailActivity detail = open(category("freecat", "USA", 0));
        clickPrice(detail);
        // The loading overlay shows right after the click and is hidden again once the failure
        // arrives.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_loading).getVisibility());
        TestHost.waitFor(() -> detail.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }

    @Test
    public void deniedStorageShowsAToastAndDownloadsNothing() throws Exception {
        // No storage permission is granted here, so the click asks for it with request code 9001.
        StickerDetailActivity detail = open(category("freecat", "THA", 0));
        clickPrice(detail);
        assertEquals(9001, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the denial is delivered by calling
        // the callback directly.
        detail.onRequestPermissionsResult(9001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(detail.getString(R.string.request_write_external_storage_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
    }
}
