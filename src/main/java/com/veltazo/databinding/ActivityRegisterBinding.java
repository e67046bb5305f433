/*
 * Wraps the register screen's layout so callers reach its background and logo images, logo text,
 * email and password fields and sign-up button through typed fields instead of repeated id
 * lookups. Callers either use inflate, which inflates the layout and passes its root to bind, or
 * call bind on a view tree inflated elsewhere. bind resolves the six child views in a fixed order
 * and throws on the first one it cannot find. Only after every lookup succeeds does it run the
 * private constructor, so a binding object never holds a null view, and the root must be a
 * ConstraintLayout because bind casts it.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoTextView;

  @NonNull
  public final EditText registerEmailEditText;

  @NonNull
  public final EditText registerPasswordEditText;

  @NonNull
  public final AppCompatButton registerSignUpButton;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * view argument for null.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView logoImageView,
      @NonNull TextView logoTextView, @NonNull EditText registerEmailEditText,
      @NonNull EditText registerPasswordEditText, @NonNull AppCompatButton registerSignUpButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.logoImageView = logoImageView;
    this.logoTextView = logoTextView;
    this.registerEmailEditText = registerEmailEditText;
    this.registerPasswordEditText = registerPasswordEditText;
    this.registerSignUpButton = registerSignUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding by hand makes inflate return the layout's own root.
    // With true it would return parent instead, while parent still supplies the layout params
    // either way. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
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

      id = R.id.registerEmailEditText;
      EditText registerEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailEditText == null) {
        break missingId;
      }

      id = R.id.registerPasswordEditText;
      EditText registerPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordEditText == null) {
        break missingId;
      }

      // The layout id here is snake-case register_sign_up_button while the field is
      // registerSignUpButton, so renaming the view in the layout means changing this id, not the
      // field name.
      id = R.id.register_sign_up_button;
      AppCompatButton registerSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (registerSignUpButton == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, backgroundImageView,
          logoImageView, logoTextView, registerEmailEditText, registerPasswordEditText,
          registerSignUpButton);
    }
    // Reached only through a break, with id holding the first view not found. For example, if
    // logoTextView is absent, the message ends in the resource name for id/logoTextView and the
    // sign-up lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
