/*
 * ButterKnife view binding for StartActivity: binds linear_latest_images to mLinearLatestImages
 * and routes taps on the album, camera and store buttons, through DebouncingOnClickListener, to
 * onClickAlbum, onClickCamera and onClickStore. unbind nulls the field, detaches the three
 * listeners and throws IllegalStateException if the binding was already cleared.
 */
package com.talmevex.ticker;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View viewButtonAlbum;

  private View viewButtonCamera;

  private View viewButtonStore;

  public StartActivity_ViewBinding(final StartActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks the id or the view found is not a
    // LinearLayout.
    target.mLinearLatestImages = Utils.findRequiredViewAsType(view, R.id.linear_latest_images, "field 'mLinearLatestImages'", LinearLayout.class);
    viewButtonAlbum = Utils.findRequiredView(view, R.id.button_album, "method 'onClickAlbum'");
    viewButtonAlbum.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAlbum();
      }
    });
    viewButtonCamera = Utils.findRequiredView(view, R.id.button_camera, "method 'onClickCamera'");
    viewButtonCamera.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCamera();
      }
    });
    viewButtonStore = Utils.findRequiredView(view, R.id.button_store, "method 'onClickStore'");
    viewButtonStore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStore();
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLatestImages = null;

    // Detaching the listeners keeps a later tap from calling into the released activity.
    viewButtonAlbum.setOnClickListener(null);
    viewButtonAlbum = null;
    viewButtonCamera.setOnClickListener(null);
    viewButtonCamera = null;
    viewButtonStore.setOnClickListener(null);
    viewButtonStore = null;
  }
}
