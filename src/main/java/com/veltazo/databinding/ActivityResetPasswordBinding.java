/*
 * Binds the reset-password screen: two images, a logo TextView, an email EditText and a reset
 * button, under a ConstraintLayout root. inflate inflates activity_reset_password and passes the
 * root to bind, which looks up the five children in declaration order and throws
 * NullPointerException naming the first missing id. Its background and logo lookups use the same
 * R.id names as the register screen's binding, so renaming those ids in one layout affects lookups
 * in both.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoTextView;

  @NonNull
  public final EditText resetEmailEditText;

  @NonNull
  public final AppCompatButton resetPasswordButton;

  /**
   * Private; only bind calls it, and only once all five children are known to be non-null.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView logoImageView,
      @NonNull TextView logoTextView, @NonNull EditText resetEmailEditText,
      @NonNull AppCompatButton resetPasswordButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.logoImageView = logoImageView;
    this.logoTextView = logoTextView;
    this.resetEmailEditText = resetEmailEditText;
    this.resetPasswordButton = resetPasswordButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is returned by inflate because false is passed, and it is added to parent only
    // when asked. That requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logoTextView;
      TextView logoTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoTextView == null) {
        break missingId;
      }

      id = R.id.resetEmailEditText;
      EditText resetEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (resetEmailEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      AppCompatButton resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the view given to bind is not a ConstraintLayout, after
      // all five lookups have passed.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, backgroundImageView,
          logoImageView, logoTextView, resetEmailEditText, resetPasswordButton);
    }
    // If resetEmailEditText is absent, id still holds R.id.resetEmailEditText from the fourth
    // step, and getResourceName turns it into a package:id/resetEmailEditText style name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
