/*
 * Sets the recycler field of a StoreHomeFragment from a root view, and nulls it on unbind.
 * Construction throws if the id is missing or has the wrong type, and a second unbind throws.
 */
package com.talmevex.ticker.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevex.ticker.R;

public class StoreHomeFragment_ViewBinding implements Unbinder {
  private StoreHomeFragment target;

  public StoreHomeFragment_ViewBinding(StoreHomeFragment target, View source) {
    this.target = target;

    target.mRecyclerStore = Utils.findRequiredViewAsType(source, R.id.sticker_set_recycler_view, "field 'mRecyclerStore'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerStore = null;
  }
}
