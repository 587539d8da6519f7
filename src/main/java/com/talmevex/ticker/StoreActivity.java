/*
 * Builds the store screen: a two-page ViewPager holding the premium fragment first and the free
 * fragment second, plus a MagicIndicator tab strip whose titles come from tabTitles in the same
 * order. ViewPagerHelper ties the strip to the pager, so swipes and tab taps stay in step. After
 * the UI is built, the activity starts its own checkout and loads all purchases. onLoaded then
 * hands the inventory to the premium fragment, the only fragment kept in a field.
 */
package com.talmevex.ticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevex.ticker.adapter.PagerAdapter;
import com.talmevex.ticker.fragment.StoreFreeFragment;
import com.talmevex.ticker.fragment.StorePremiumFragment;

import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

public class StoreActivity extends StickerManagerActivity implements Inventory.Callback {
    /**
     * Entry i titles page i of the adapter, so this order must match the addFragment calls below.
     */
    private static final int[] tabTitles = {
            R.string.premium,
            R.string.free
    };

    @BindView(R.id.navigation_bar)
    FrameLayout mNavigationBar;
    @BindView(R.id.view_pager)
    ViewPager mPagerStore;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    /**
     * Kept so onLoaded can hand it the loaded purchases.
     */
    StorePremiumFragment premiumFragment;
    /**
     * Assigned in loadPurchases; onDestroy stops it, so loadPurchases must have run by then.
     */
    private ActivityCheckout checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);

        // let the layout extend behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        mNavigationBar.setPadding(0, getStatusBarHeight(), 0, 0);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

        // Premium tab
        premiumFragment = new StorePremiumFragment();
        adapter.addFragment(premiumFragment);

        // Free tab
        StoreFreeFragment freeFragment = new StoreFreeFragment();
        adapter.addFragment(freeFragment);

        mPagerStore.setAdapter(adapter);

        // The background comes from a string resource; Color.parseColor throws
        // IllegalArgumentException if that text is not a valid color.
        mMagicIndicator.setBackgroundColor(Color.parseColor(getString(R.string.store_tab_background)));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabTitles, which must not exceed the adapter's two pages.
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(Color.parseColor("#f22b82"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgeView = new BadgePagerTitleView(context);
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(getString(tabTitles[index]));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tapped title moves the pager to that tab's page, and the helper keeps
                        // the strip's highlight in step.
                        mPagerStore.setCurrentItem(index);
                        badgeView.setBadgeView(null);
                    }
                });
// add badge views
                View badgeContent;
                if (index != 2) {
                    TextView countView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    countView.setText(String.format(Locale.getDefault(), "%d", index + 1));
                    badgeContent = countView;
                } else {
                    badgeContent = LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                }
                badgeView.setBadgeView(badgeContent);

// setting the badge
                if (index == 0) {
                    badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_LEFT, -UIUtil.dip2px(context, 6)));
                    badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                } else if (index == 1) {
                    badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                    badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                } else if (index == 2) {
                    badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CENTER_X, -UIUtil.dip2px(context, 3)));
                    badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_BOTTOM, UIUtil.dip2px(context, 2)));
                }
                // don't cancel the badge when tab selected
                badgeView.setAutoCancelBadge(false);
                return titleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mPagerStore);

        // Runs after the fragments exist, so onLoaded has a premiumFragment to pass results to.
        loadPurchases();
    }

    @OnClick
    public void onClickSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Starts the screen's checkout, stopped in onDestroy; results arrive in onLoaded.
     */
    public void loadPurchases() {
        checkout = Checkout.forActivity(this, TickerApplication.getInstance().getBilling());
        checkout.start();
        // Asks for every purchase, with this activity receiving the result in onLoaded.
        checkout.loadInventory(Inventory.Request.create().loadAllPurchases(), this);
    }

    @Override
    protected void onDestroy() {
        checkout.stop();
        super.onDestroy();
    }

    @Override
    public void onLoaded(Inventory.Products inventory) {
        // Inventory is passed on only when product.supported is set; otherwise the premium tab keeps what
        // it had.
        Inventory.Product product = inventory.get(ProductTypes.IN_APP);
        if (!product.supported) {
            return;
        }

        // Only the IN_APP product entry is checked, but the whole inventory is passed on.
        premiumFragment.setPurchase(inventory);
    }
}
