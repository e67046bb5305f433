/*
 * Binds the activity_welcome layout. inflate builds the tree and hands its root to bind, which
 * finds six child views by id and stores them, with the root, in a new instance. The root must be
 * a ConstraintLayout, and one child is a Google Play services SignInButton, so that library has to
 * be on the classpath for this class to load. Nothing changes after construction.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.veltazo.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoTextView;

  /**
   * Typed as the Play services SignInButton, so the layout element with this id must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SignInButton welcomeGoogleSignInButton;

  @NonNull
  public final AppCompatButton welcomeLoginButton;

  @NonNull
  public final AppCompatButton welcomeRegisterButton;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView logoImageView,
      @NonNull TextView logoTextView, @NonNull SignInButton welcomeGoogleSignInButton,
      @NonNull AppCompatButton welcomeLoginButton,
      @NonNull AppCompatButton welcomeRegisterButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.logoImageView = logoImageView;
    this.logoTextView = logoTextView;
    this.welcomeGoogleSignInButton = welcomeGoogleSignInButton;
    this.welcomeLoginButton = welcomeLoginButton;
    this.welcomeRegisterButton = welcomeRegisterButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here whatever attachToParent says, so root stays the inflated
    // ConstraintLayout; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; breaks out with the id of the first missing one.
    int id;
    // Lookups run in field order. For example, with logoTextView absent, id is left at
    // R.id.logoTextView and the three button lookups are skipped.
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

      id = R.id.welcomeGoogleSignInButton;
      SignInButton welcomeGoogleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeGoogleSignInButton == null) {
        break missingId;
      }

      id = R.id.welcomeLoginButton;
      AppCompatButton welcomeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLoginButton == null) {
        break missingId;
      }

      id = R.id.welcomeRegisterButton;
      AppCompatButton welcomeRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRegisterButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // though every child was found.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, backgroundImageView,
          logoImageView, logoTextView, welcomeGoogleSignInButton, welcomeLoginButton,
          welcomeRegisterButton);
    }
    // Only reached through a break; turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
