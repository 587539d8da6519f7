/*
 * ButterKnife view binding for SettingActivity: the constructor finds draggable_list_view as a
 * DragListView and stores it in mDragListView, and unbind sets that field back to null, throwing
 * IllegalStateException when called a second time.
 */
package com.talmevex.ticker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.woxthebox.draglistview.DragListView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mDragListView = Utils.findRequiredViewAsType(source, R.id.draggable_list_view, "field 'mDragListView'", DragListView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragListView = null;
  }
}
