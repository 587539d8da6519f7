/*
 * Binds the store screen's pager, navigation bar and indicator fields and sends taps on the
 * settings button to onClickSetting. The lookups are required, so a missing id fails at bind time.
 * unbind nulls the fields and detaches the listener.
 */
package com.talmevex.ticker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreActivity_ViewBinding implements Unbinder {
	private StoreActivity target;

	/**
	 * Kept only so unbind can remove the click listener.
	 */
	private View settingButtonView;

	public StoreActivity_ViewBinding(StoreActivity target, View source) {
		this.target = target;

		View view;
		target.mPagerStore = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPagerStore'", ViewPager.class);
		target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", FrameLayout.class);
		target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
		view = Utils.findRequiredView(source, R.id.button_setting, "method 'onClickSetting'");
		settingButtonView = view;
		// The debouncing listener ignores a repeat tap before the first is handled, so settings
		// isn't opened twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSetting();
			}
		});
	}

	@Override
	public void unbind() {
		StoreActivity target = this.target;
		this.target = null;

		target.mPagerStore = null;
		target.mNavigationBar = null;
		target.mMagicIndicator = null;

		settingButtonView.setOnClickListener(null);
		settingButtonView = null;
	}
}
