/*
 * Fills the recycler and ad frame fields of a StorePremiumFragment from a root view, and nulls
 * them on unbind. Construction throws if either id is missing or has the wrong type. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.talmevex.ticker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevex.ticker.R;

public class StorePremiumFragment_ViewBinding implements Unbinder {
  private StorePremiumFragment target;

  public StorePremiumFragment_ViewBinding(StorePremiumFragment target, View source) {
    this.target = target;

    target.mRecyclerStore = Utils.findRequiredViewAsType(source, R.id.sticker_set_recycler_view, "field 'mRecyclerStore'", RecyclerView.class);
    target.mFrameAds = Utils.findRequiredViewAsType(source, R.id.frame_ads, "field 'mFrameAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StorePremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerStore = null;
    target.mFrameAds = null;
  }
}
