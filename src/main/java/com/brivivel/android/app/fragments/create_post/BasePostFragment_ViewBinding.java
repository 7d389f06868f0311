/*
 * Finds the post screen's views in the inflated layout and stores them in the fragment's fields.
 * It also wires a tap on the photo to onImageClick and reads the message length limit from integer
 * resources. unbind later nulls those fields and detaches the click listener. The constructor
 * needs the inflated layout, because each required lookup throws when its id is absent. unbind can
 * succeed once per binding.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.BrivivelEditText;

public class BasePostFragment_ViewBinding implements Unbinder {
  public BasePostFragment target;

  /**
   * Kept so that unbind can still remove the click listener after the fragment's mPhotoImageView
   * field has been nulled.
   */
  public View viewNewPhotoImage;

  public BasePostFragment_ViewBinding(final BasePostFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mPhotoImageView field and the click target, so the same view
    // object is reused for the listener.
    view = Utils.findRequiredView(source, R.id.new_photo_image_view, "field 'mPhotoImageView' and method 'onImageClick'");
    target.mPhotoImageView = Utils.castView(view, R.id.new_photo_image_view, "field 'mPhotoImageView'", ImageView.class);
    viewNewPhotoImage = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so onImageClick is not fired
    // several times by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onImageClick();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'mEditText'", BrivivelEditText.class);
    target.mCharLeftTextView = Utils.findRequiredViewAsType(source, R.id.chars_left_text_view, "field 'mCharLeftTextView'", TextView.class);
    target.deleteImage = Utils.findRequiredView(source, R.id.delete_image, "field 'deleteImage'");
    target.linkedinCheckbox = Utils.findRequiredViewAsType(source, R.id.linked_in_checkbox, "field 'linkedinCheckbox'", CheckBox.class);
    // The LinkedIn checkbox is looked up a second time here for the list. The list order puts
    // Twitter at index 0 and LinkedIn at index 1. SendMessageFragment relies on this order when it
    // maps a checkbox index to a social network.
    target.mSocialCheckboxes = Utils.listFilteringNull(new CheckBox[] { Utils.findRequiredViewAsType(source, R.id.twitter_checkbox, "field 'mSocialCheckboxes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.linked_in_checkbox, "field 'mSocialCheckboxes'", CheckBox.class) });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The limit comes from resources through the view's context, so it is set at bind time and not
    // at field initialisation.
    target.MAX_SYMBOLS_COUNT = res.getInteger(R.integer.max_message_length);
  }

  @Override
  public void unbind() {
    BasePostFragment target = this.target;
    // target is cleared below, so a second call to unbind throws instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoImageView = null;
    target.mEditText = null;
    target.mCharLeftTextView = null;
    target.deleteImage = null;
    target.linkedinCheckbox = null;
    target.mSocialCheckboxes = null;

    viewNewPhotoImage.setOnClickListener(null);
    viewNewPhotoImage = null;
  }
}
