/*
 * Connects EditorActivity's view fields and click handlers to the inflated layout. The constructor
 * looks up each view by id and stores it in the activity's fields. It also attaches a debouncing
 * click listener to eleven buttons, and each listener calls the matching activity method. unbind
 * undoes both steps in one pass and may be called only once.
 */
package com.talmevex.ticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevex.ticker.layout.PhotoEditorLayout;
import com.theartofdev.edmodo.cropper.CropImageView;

public class EditorActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which also uses it to detect a second call.
   */
  private EditorActivity target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View viewStickerStore;

  private View viewCropImage;

  private View viewCancel;

  private View viewCrop;

  private View viewRatio11;

  private View viewRatio34;

  private View viewRatio43;

  private View viewRatioFree;

  private View viewRatioFull;

  private View viewChooseSticker;

  private View viewShare;

  public EditorActivity_ViewBinding(final EditorActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from the source view, so a layout
    // without any of these views fails at bind time.
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'mMainImage'", ImageView.class);
    target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.rl_content_root, "field 'mContentRootView'", PhotoEditorLayout.class);
    target.mWaterMark = Utils.findRequiredView(source, R.id.water_mark, "field 'mWaterMark'");
    target.mCategories = Utils.findRequiredViewAsType(source, R.id.layout_icon_category, "field 'mCategories'", LinearLayout.class);
    target.mFrameCropImage = Utils.findRequiredViewAsType(source, R.id.frame_crop_image, "field 'mFrameCropImage'", FrameLayout.class);
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    target.mLayoutStickers = Utils.findRequiredViewAsType(source, R.id.layout_stickers, "field 'mLayoutStickers'", LinearLayout.class);
    target.mRecyclerStickers = Utils.findRequiredViewAsType(source, R.id.recycler_stickers_view, "field 'mRecyclerStickers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_sticker_store, "method 'onOpenStore'");
    viewStickerStore = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start a second
    // store activity or a second share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_crop_image, "method 'onCropImage'");
    viewCropImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The crop-image button uses the no-argument overload, which only shows the crop frame.
        target.onCropImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCropImage'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and crop both call onCropImage(View), which tells them apart by the clicked
        // view's id.
        target.onCropImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_crop, "method 'onCropImage'");
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ratio_1_1, "method 'onClickChangeRatio'");
    viewRatio11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five ratio buttons pass the clicked view, and onClickChangeRatio picks the ratio
        // from its id.
        target.onClickChangeRatio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ratio_3_4, "method 'onClickChangeRatio'");
    viewRatio34 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeRatio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ratio_4_3, "method 'onClickChangeRatio'");
    viewRatio43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeRatio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ratio_free, "method 'onClickChangeRatio'");
    viewRatioFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeRatio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ratio_full, "method 'onClickChangeRatio'");
    viewRatioFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeRatio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_choose_sticker, "method 'showStickerPanel'");
    viewChooseSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStickerPanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'shareImage'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareImage();
      }
    });
  }

  @Override
  public void unbind() {
    EditorActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so any later unbind call is rejected.
    this.target = null;

    target.mMainImage = null;
    target.mContentRootView = null;
    target.mWaterMark = null;
    target.mCategories = null;
    target.mFrameCropImage = null;
    target.mCropImageView = null;
    target.mLayoutStickers = null;
    target.mRecyclerStickers = null;

    // Removing each listener drops the closure that holds the activity, so the buttons no longer
    // keep it reachable.
    viewStickerStore.setOnClickListener(null);
    viewStickerStore = null;
    viewCropImage.setOnClickListener(null);
    viewCropImage = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewRatio11.setOnClickListener(null);
    viewRatio11 = null;
    viewRatio34.setOnClickListener(null);
    viewRatio34 = null;
    viewRatio43.setOnClickListener(null);
    viewRatio43 = null;
    viewRatioFree.setOnClickListener(null);
    viewRatioFree = null;
    viewRatioFull.setOnClickListener(null);
    viewRatioFull = null;
    viewChooseSticker.setOnClickListener(null);
    viewChooseSticker = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
