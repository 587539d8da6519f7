/*
 * Shows one sticker set passed in the launching intent and either buys it through in-app billing
 * or downloads and unpacks it. A tap on the price button starts a purchase when the set has a
 * product id and is not yet purchased. Otherwise it checks storage permission and calls
 * startDownload. The download manager reports back through onProgress, onDownloadComplete and
 * onDownloadFailed. On completion the zip is extracted beside itself and deleted, the icon
 * download is queued into the extracted folder, and the set is put at the front of the JSON list
 * kept under the "downloaded" preference.
 */
package com.talmevex.ticker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevex.ticker.ui.ZipExtractor;
import com.talmevex.ticker.util.StorageUtils;
import com.talmevex.ticker.model.StickerCategory;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shared.preferences.helper.PreferenceHelper;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

/**
 * Implements the download status listener so startDownload can register the activity itself.
 * downloadIcon sets no listener, so only the set's archive reaches these callbacks.
 */
public class StickerDetailActivity extends StickerManagerActivity implements DownloadStatusListenerV1 {
    @BindView(R.id.navigation_bar)
    FrameLayout mNavigationBar;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_description)
    TextView mTextDescription;
    @BindView(R.id.button_price)
    TextView mButtonPrice;
    @BindView(R.id.image_preview)
    ImageView mImagePreview;
    @BindView(R.id.image_icon)
    ImageView mImageIcon;
    @BindView(R.id.progress_download)
    ProgressBar mProgressDownload;
    @BindView(R.id.layout_loading)
    LinearLayout mLayoutLoading;
    @BindView(R.id.text_downloading)
    TextView mTextDownloading;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Created in onCreate and released in onDestroy; both startDownload and downloadIcon queue on
     * it.
     */
    private ThinDownloadManager downloadManager;
    /**
     * Read from the "StickerSet" extra in onCreate and left null when the intent has no extras.
     * The click, download and icon code reads it without a null check.
     */
    private StickerCategory sticker;
    /**
     * Built during field initialisation, so TickerApplication.getInstance() must already be set,
     * which that class's constructor does. Started in onCreate and stopped in onDestroy.
     */
    private final ActivityCheckout checkout = Checkout.forActivity(this, TickerApplication.getInstance().getBilling());

    /**
     * Purchase results are only logged; neither the button label nor the stored sticker state
     * changes here.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onError(int response, Exception e) {
            Log.i(getLocalClassName(), e.getLocalizedMessage());
        }

        @Override
        public void onSuccess(Purchase data) {
            Log.i(getLocalClassName(), data.toJson());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_description);
        ButterKnife.bind(this);

        // let the layout extend behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Moves the bar's content below the status bar, since the no-limits flag above lets the
        // layout draw behind it.
        mNavigationBar.setPadding(0, getStatusBarHeight(), 0, 0);

        // Initialize downloadManager.
        downloadManager = new ThinDownloadManager();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast assumes the extra holds a StickerCategory.
            sticker = (StickerCategory) extras.getSerializable("StickerSet");
            Glide.with(this).load(sticker.getPreview()).into(mImagePreview);
            Glide.with(this).load(sticker.getIcon()).into(mImageIcon);
            mTextTitle.setText(sticker.getTitle());
            mTextDescription.setText(sticker.getDescription());

            // Label choice: a purchased set reads as download. A numeric price above zero, e.g.
            // "30", becomes "30 " plus the R.string.bath text, and zero or below reads free. A
            // non-numeric price such as "1.99" throws NumberFormatException and is shown as given.
            String price = sticker.getPrice();
            if (sticker.isPurchased()) {
                mButtonPrice.setText(getString(R.string.download));
            } else {
                try {
                    int priceNumber = Integer.parseInt(price);
                    if (priceNumber > 0) {
                        mButtonPrice.setText(String.format(Locale.getDefault(), "%s %s", sticker.getPrice(), getString(R.string.bath)));
                    } else {
                        mButtonPrice.setText(getString(R.string.free));
                    }
                } catch (NumberFormatException e) {
                    mButtonPrice.setText(sticker.getPrice());
                }
            }
        }

        // Consumes every touch so taps don't reach the views under the loading overlay while it is
        // visible.
        mLayoutLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The purchase flow must exist before onClickPriceButton passes checkout.getPurchaseFlow()
        // to a purchase request.
        checkout.start();
        checkout.createPurchaseFlow(new PurchaseListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the checkout can complete a purchase flow started from this screen.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        checkout.stop();
        downloadManager.release();
        super.onDestroy();
    }

    @OnClick
    public void onClickPriceButton() {
        // The paid route needs a non-empty product id and an unpurchased set. whenReady defers the
        // purchase until billing is connected.
        if (this.sticker.getGoogleProductId() != null && this.sticker.getGoogleProductId().length() > 0 && !this.sticker.isPurchased()) {
            checkout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(BillingRequests requests) {
                    requests.purchase(ProductTypes.IN_APP, sticker.getGoogleProductId(), null, checkout.getPurchaseFlow());
                }
            });
        } else {
            // When this returns false the download starts at once. Otherwise startDownload is left
            // to onRequestPermissionsResult, which matches the same request code 9001.
            if (!StorageUtils.requestPermissionIfNeeded(this, Manifest.permission.WRITE_EXTERNAL_STORAGE , R.string.request_write_external_storage_permission, 9001)) {
               startDownload();
            }
        }
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        // Unmarked first, so the id is cleared even when extraction below fails.
        StorageUtils.unmarkDownloading(getApplicationContext(), downloadRequest.getDownloadId());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(sticker.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, sticker.getName());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sticker");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        Uri outputUri = downloadRequest.getDestinationURI();

        // The thread only posts to the UI thread, switching the label to extracting and the bar to
        // 100. The extraction below runs on the thread that delivered this callback, not on this
        // thread.
        Thread t = new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextDownloading.setText(R.string.extracting);
                        mProgressDownload.setProgress(100);
                    }
                });
            }
        });
        t.start();

        String outputPath = outputUri.getPath();
        // Builds the parent folder with a trailing slash. For example, /x/stickers/set1.zip splits
        // into segments; set1.zip is dropped and an empty segment is added, which joins back to
        // /x/stickers/, the target directory for ZipExtractor.
        List<String> pathList = new ArrayList<>(Arrays.asList(outputPath.split("/")));
        pathList.remove(pathList.size() - 1);
        pathList.add("");
        String path = TextUtils.join("/", pathList);
        ZipExtractor zipExtractor = new ZipExtractor(outputPath, path);
        boolean extracted = zipExtractor.extract();

        // The archive is deleted whether or not extraction succeeded; a failed delete is only
        // logged.
        File zipFile = new File(outputPath);
        if (!zipFile.delete()) {
            Log.e(getLocalClassName(), "Cannot delete downloaded file: " + outputPath);
        }
        // A set that could not be extracted is reported like a failed download and not recorded.
        if (!extracted) {
            // onDownloadFailed shows the extract_failed text as a toast and hides the overlay;
            // error code 0 is passed.
            onDownloadFailed(downloadRequest, 0, getString(R.string.extract_failed));
            return;
        }

        // Strips the last dot-suffix, so /x/stickers/set1.zip becomes /x/stickers/set1; dots
        // earlier in the path are kept. With no dot at all the list empties and the joined path is
        // empty.
        List<String> pathListNoExt = new ArrayList<>(Arrays.asList(outputPath.split("\\.")));
        pathListNoExt.remove(pathListNoExt.size() - 1);
        String directoryPath = TextUtils.join(".", pathListNoExt);

        // Queues the icon download and returns its destination path at once, before the file
        // exists.
        String fileIcon = downloadIcon(directoryPath);

        // Pressing OK in the dialog finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.download_complete);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // Add downloaded item to list.
        String tmpDownloaded = PreferenceHelper.getString("downloaded", "");
        // If the stored text doesn't parse, this empty array is kept and the list starts from this
        // set alone.
        JSONArray tmpJSONArray = new JSONArray();
        try {
            tmpJSONArray = new JSONArray(tmpDownloaded);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The new entry is added first and the old entries are copied after it, so the list runs
        // newest first. Old entries that aren't objects are skipped, and an earlier entry for the
        // same set is kept alongside the new one.
        JSONObject jsonSticker = new JSONObject();
        JSONArray newJSONArray = new JSONArray();
        try {
            jsonSticker.put("title", sticker.getTitle());
            jsonSticker.put("icon", fileIcon);
            newJSONArray.put(jsonSticker);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < tmpJSONArray.length(); i++) {
            try {
                newJSONArray.put(tmpJSONArray.getJSONObject(i));
            } catch (JSONException ignore) {
            }
        }
        PreferenceHelper.putString("downloaded", newJSONArray.toString());

        mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        StorageUtils.unmarkDownloading(getApplicationContext(), downloadRequest.getDownloadId());
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        mLayoutLoading.setVisibility(View.GONE);
    }

    /**
     * The bar is updated through runOnUiThread; progress runs up to 100, the value set when extraction
     * starts.
     */
    @Override
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDownload.setProgress(progress);
            }
        });
    }

    /**
     * Names the file loaded-sticker-icon plus the URL's last dot-suffix, e.g. .../icon.png gives
     * loaded-sticker-icon.png inside directoryPath. No status listener is set, so this activity
     * gets no callback for it.
     */
    public String downloadIcon(String directoryPath) {
        String downloadUrl = sticker.getIcon();
        String[] split = downloadUrl.split("\\.");
        ArrayList<String> list = new ArrayList<>(Arrays.asList(split));
        String downloadFileName = "loaded-sticker-icon." + list.get(list.size() - 1);
        String filePath = directoryPath + "/" + downloadFileName;

        Uri downloadUri = Uri.parse(downloadUrl);
        Uri destinationUri = Uri.parse(filePath);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.NORMAL);
        downloadManager.add(downloadRequest);

        return filePath;
    }

    /**
     * Downloads into getFilesDir()/stickers under the set's file name at HIGH priority with this
     * activity as listener. The id is marked as downloading until onDownloadComplete or
     * onDownloadFailed unmarks it.
     */
    public void startDownload() {
        String downloadUrl = sticker.getDownloadUrl();
        String downloadFileName = sticker.getDownloadFileName();
        File file = new File(getFilesDir() + "/stickers", downloadFileName);

        Uri downloadUri = Uri.parse(downloadUrl);
        Uri destinationUri = Uri.parse(file.getAbsolutePath());

        // The overlay is shown before queuing and blocks touches until a completion or failure
        // callback hides it.
        mLayoutLoading.setVisibility(View.VISIBLE);
        this.mTextDownloading.setText(R.string.downloading);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(this);
        // Callbacks pass this id back through getDownloadId, which is how the mark is removed.
        int downloadId = downloadManager.add(downloadRequest);
        StorageUtils.markDownloading(getApplicationContext(), downloadId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9001: {
                // Only a single granted result starts the download; any other answer shows the
                // permission text as a toast.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    Toast.makeText(this, R.string.request_write_external_storage_permission, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
