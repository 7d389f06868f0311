/*
 * Binds the splash screen's loading text view and image view into the activity's fields, and
 * clears them on unbind.
 */
package com.brivivel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // text appears only in that error message.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingTextView'", TextView.class);
    target.splashImageView = Utils.findRequiredViewAsType(source, R.id.splashImageView, "field 'splashImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTextView = null;
    target.splashImageView = null;
  }
}
