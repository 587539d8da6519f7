/*
 * ButterKnife view binding for ShareActivity. The constructor finds the navigation bar, share
 * image, message text and block frame by id and stores them in the activity's fields. It then
 * wires the Facebook, Twitter, Instagram and Save buttons to toggleShareButton and the Submit
 * button to onSubmitShare. unbind clears those fields, removes the click listeners and drops the
 * view references; the binding can be cleared only once.
 */
package com.talmevex.ticker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and rejected.
   */
  private ShareActivity target;

  private View viewButtonFacebook;

  private View viewButtonTwitter;

  private View viewButtonInstagram;

  private View viewButtonSave;

  private View viewButtonSubmit;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from the layout,
   * naming the quoted field or method in the message, so the layout must contain all nine ids.
   */
  public ShareActivity_ViewBinding(final ShareActivity target, View view) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(view, R.id.navigation_bar, "field 'mNavigationBar'", FrameLayout.class);
    target.mImageShare = Utils.findRequiredViewAsType(view, R.id.image_share, "field 'mImageShare'", ImageView.class);
    target.mTextMessage = Utils.findRequiredViewAsType(view, R.id.text_message, "field 'mTextMessage'", TextView.class);
    target.mFrameBlock = Utils.findRequiredViewAsType(view, R.id.frame_block, "field 'mFrameBlock'", FrameLayout.class);
    viewButtonFacebook = Utils.findRequiredView(view, R.id.button_facebook, "method 'toggleShareButton'");
    // DebouncingOnClickListener calls doClick and then ignores further taps until the reset it
    // posts to the view runs, so a quick double tap starts one share, not two.
    viewButtonFacebook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The tapped view is passed on so toggleShareButton can tell the buttons apart by id.
        target.toggleShareButton(clickedView);
      }
    });
    viewButtonTwitter = Utils.findRequiredView(view, R.id.button_twitter, "method 'toggleShareButton'");
    viewButtonTwitter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleShareButton(clickedView);
      }
    });
    viewButtonInstagram = Utils.findRequiredView(view, R.id.button_instagram, "method 'toggleShareButton'");
    viewButtonInstagram.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleShareButton(clickedView);
      }
    });
    viewButtonSave = Utils.findRequiredView(view, R.id.button_save, "method 'toggleShareButton'");
    viewButtonSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleShareButton(clickedView);
      }
    });
    viewButtonSubmit = Utils.findRequiredView(view, R.id.button_submit, "method 'onSubmitShare'");
    viewButtonSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitShare(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mImageShare = null;
    target.mTextMessage = null;
    target.mFrameBlock = null;

    // Removing the listeners keeps a tap after unbind from calling into the released activity.
    viewButtonFacebook.setOnClickListener(null);
    viewButtonFacebook = null;
    viewButtonTwitter.setOnClickListener(null);
    viewButtonTwitter = null;
    viewButtonInstagram.setOnClickListener(null);
    viewButtonInstagram = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
    viewButtonSubmit.setOnClickListener(null);
    viewButtonSubmit = null;
  }
}
