/*
 * Fills the recycler and ad frame fields of a StoreFreeFragment from a root view, and clears them
 * again on unbind. Construction throws if either id is missing or has the wrong type.
 */
package com.talmevex.ticker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevex.ticker.R;

public class StoreFreeFragment_ViewBinding implements Unbinder {
  private StoreFreeFragment target;

  public StoreFreeFragment_ViewBinding(StoreFreeFragment target, View source) {
    this.target = target;

    target.mRecyclerStore = Utils.findRequiredViewAsType(source, R.id.sticker_set_recycler_view, "field 'mRecyclerStore'", RecyclerView.class);
    target.mFrameAds = Utils.findRequiredViewAsType(source, R.id.frame_ads, "field 'mFrameAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StoreFreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a second unbind throw instead of silently succeeding.
    this.target = null;

    target.mRecyclerStore = null;
    target.mFrameAds = null;
  }
}
