/*
 * Binds the activity_login layout, whose ConstraintLayout root holds two ImageViews, email and
 * password EditTexts, two AppCompatButtons and a TextView. inflate creates the view tree and
 * passes it to bind. bind searches for all seven children before building the binding. getRoot
 * returns that same ConstraintLayout.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so both getRoot and the cast in bind require the layout root to
   * stay a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final EditText loginEmailEditText;

  @NonNull
  public final EditText loginPasswordEditText;

  @NonNull
  public final AppCompatButton loginResetPasswordButton;

  @NonNull
  public final AppCompatButton loginSignInButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoTextView;

  /**
   * Private; bind is the only caller and supplies each view already checked for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull EditText loginEmailEditText,
      @NonNull EditText loginPasswordEditText, @NonNull AppCompatButton loginResetPasswordButton,
      @NonNull AppCompatButton loginSignInButton, @NonNull ImageView logoImageView,
      @NonNull TextView logoTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.loginEmailEditText = loginEmailEditText;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginResetPasswordButton = loginResetPasswordButton;
    this.loginSignInButton = loginSignInButton;
    this.logoImageView = logoImageView;
    this.logoTextView = logoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds the returned root itself, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent but not attached by the inflater. A manual addView
    // follows only when asked, so root is always the inflated ConstraintLayout and never the
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Leaving the block early keeps id set to the failed lookup, so the code after the block can
    // name that view.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.loginEmailEditText;
      EditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditText;
      EditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      // Both buttons are required; a layout without the reset-password button fails here before
      // the sign-in button is searched for.
      id = R.id.loginResetPasswordButton;
      AppCompatButton loginResetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (loginResetPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginSignInButton;
      AppCompatButton loginSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInButton == null) {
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

      // All seven lookups passed; the ConstraintLayout cast fails with ClassCastException if bind
      // was handed some other view type.
      return new ActivityLoginBinding((ConstraintLayout) rootView, backgroundImageView,
          loginEmailEditText, loginPasswordEditText, loginResetPasswordButton, loginSignInButton,
          logoImageView, logoTextView);
    }
    // For example, if loginPasswordEditText were missing, backgroundImageView and
    // loginEmailEditText would pass and the message would end in id/loginPasswordEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
