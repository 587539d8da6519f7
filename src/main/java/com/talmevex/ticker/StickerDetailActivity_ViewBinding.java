/*
 * Binds the detail screen's annotated fields to views found under the source view and sends
 * price-button taps to onClickPriceButton. Each lookup is required, so a layout missing any of
 * these ids fails at bind time rather than later. unbind nulls every bound field, detaches the
 * click listener and drops the reference to the activity.
 */
package com.talmevex.ticker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class StickerDetailActivity_ViewBinding implements Unbinder {
	private StickerDetailActivity target;

	/**
	 * Kept so unbind can detach the click listener.
	 */
	private View buttonPriceView;

	public StickerDetailActivity_ViewBinding(StickerDetailActivity target, View source) {
		this.target = target;

		View view;
		target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", FrameLayout.class);
		target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
		target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
		// One lookup serves both the field and the click method, so the description names both for
		// the failure message.
		view = Utils.findRequiredView(source, R.id.button_price, "field 'mButtonPrice' and method 'onClickPriceButton'");
		target.mButtonPrice = Utils.castView(view, R.id.button_price, "field 'mButtonPrice'", TextView.class);
		buttonPriceView = view;
		// DebouncingOnClickListener drops a second click that arrives before the first one's post
		// completes, so one double tap cannot start two purchases or downloads.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPriceButton();
			}
		});
		target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImagePreview'", ImageView.class);
		target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
		target.mProgressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mProgressDownload'", ProgressBar.class);
		target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
		target.mTextDownloading = Utils.findRequiredViewAsType(source, R.id.text_downloading, "field 'mTextDownloading'", TextView.class);
		target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
	}

	@Override
	public void unbind() {
		StickerDetailActivity target = this.target;
		// The activity reference is cleared first; the local copy is used to null its fields.
		this.target = null;

		target.mNavigationBar = null;
		target.mTextTitle = null;
		target.mTextDescription = null;
		target.mButtonPrice = null;
		target.mImagePreview = null;
		target.mImageIcon = null;
		target.mProgressDownload = null;
		target.mLayoutLoading = null;
		target.mTextDownloading = null;
		target.mAdView = null;

		buttonPriceView.setOnClickListener(null);
		buttonPriceView = null;
	}
}
