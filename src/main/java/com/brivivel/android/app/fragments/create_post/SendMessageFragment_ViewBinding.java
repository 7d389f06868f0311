/*
 * Adds SendMessageFragment's own listeners on top of the base binding. Both social checkboxes
 * forward checked changes to socialButtonChanged, and the delete-image view forwards clicks to
 * onDeleteImageClick. The base constructor runs first, so the base fields and the photo listener
 * exist before these listeners attach. unbind removes these three listeners and then calls
 * super.unbind to clear the base fields.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class SendMessageFragment_ViewBinding extends BasePostFragment_ViewBinding {
  /**
   * This field is separate from the base class's target field: this class checks and clears its
   * own, and super.unbind clears the base one.
   */
  public SendMessageFragment target;

  public View viewTwitterCheckbox;

  public View viewLinkedInCheckbox;

  public View viewDeleteImage;

  public SendMessageFragment_ViewBinding(final SendMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.twitter_checkbox, "method 'socialButtonChanged'");
    viewTwitterCheckbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam passes the CompoundButton on as a CheckBox, so socialButtonChanged can find it
        // in mSocialCheckboxes with indexOf.
        target.socialButtonChanged(Utils.castParam(button, "onCheckedChanged", 0, "socialButtonChanged", 0, android.widget.CheckBox.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linked_in_checkbox, "method 'socialButtonChanged'");
    viewLinkedInCheckbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.socialButtonChanged(Utils.castParam(button, "onCheckedChanged", 0, "socialButtonChanged", 0, android.widget.CheckBox.class), isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_image, "method 'onDeleteImageClick'");
    viewDeleteImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, before any listener is touched or super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) viewTwitterCheckbox).setOnCheckedChangeListener(null);
    viewTwitterCheckbox = null;
    ((CompoundButton) viewLinkedInCheckbox).setOnCheckedChangeListener(null);
    viewLinkedInCheckbox = null;
    viewDeleteImage.setOnClickListener(null);
    viewDeleteImage = null;

    // The base fields are cleared last, after this class's listeners have been detached.
    super.unbind();
  }
}
