/*
 * Binds R.layout.activity_change_email_password to typed fields for three EditText views, a
 * ProgressBar, a title TextView and a button. inflate builds the tree, optionally adds it to a
 * parent, and passes it to bind. bind looks up each id and builds the instance only if all are
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ActivityChangeEmailPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText changeEmailEditText;

  @NonNull
  public final ProgressBar changeEmailPasswordProgressBar;

  @NonNull
  public final TextView changeEmailPasswordTitleTextView;

  @NonNull
  public final AppCompatButton changeNewEmailPasswordButton;

  @NonNull
  public final EditText changeNewPasswordAgainEditText;

  @NonNull
  public final EditText changeNewPasswordEditText;

  /**
   * Three EditText parameters are passed positionally, so changing their order here without
   * changing the call in bind would swap the email and password fields silently.
   */
  private ActivityChangeEmailPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText changeEmailEditText, @NonNull ProgressBar changeEmailPasswordProgressBar,
      @NonNull TextView changeEmailPasswordTitleTextView,
      @NonNull AppCompatButton changeNewEmailPasswordButton,
      @NonNull EditText changeNewPasswordAgainEditText,
      @NonNull EditText changeNewPasswordEditText) {
    this.rootView = rootView;
    this.changeEmailEditText = changeEmailEditText;
    this.changeEmailPasswordProgressBar = changeEmailPasswordProgressBar;
    this.changeEmailPasswordTitleTextView = changeEmailPasswordTitleTextView;
    this.changeNewEmailPasswordButton = changeNewEmailPasswordButton;
    this.changeNewPasswordAgainEditText = changeNewPasswordAgainEditText;
    this.changeNewPasswordEditText = changeNewPasswordEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own root; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_change_email_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeEmailPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Some ids use underscores while the fields use camelCase, so a failure here reports
      // change_email_edit_text in the message, not the field name changeEmailEditText.
      id = R.id.change_email_edit_text;
      EditText changeEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailEditText == null) {
        break missingId;
      }

      id = R.id.changeEmailPasswordProgressBar;
      ProgressBar changeEmailPasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailPasswordProgressBar == null) {
        break missingId;
      }

      id = R.id.changeEmailPasswordTitleTextView;
      TextView changeEmailPasswordTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailPasswordTitleTextView == null) {
        break missingId;
      }

      id = R.id.change_new_email_password_button;
      AppCompatButton changeNewEmailPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNewEmailPasswordButton == null) {
        break missingId;
      }

      id = R.id.change_new_password_again_edit_text;
      EditText changeNewPasswordAgainEditText = ViewBindings.findChildViewById(rootView, id);
      if (changeNewPasswordAgainEditText == null) {
        break missingId;
      }

      id = R.id.change_new_password_edit_text;
      EditText changeNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (changeNewPasswordEditText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the argument order matches the constructor's
      // parameters.
      return new ActivityChangeEmailPasswordBinding((LinearLayout) rootView, changeEmailEditText,
          changeEmailPasswordProgressBar, changeEmailPasswordTitleTextView,
          changeNewEmailPasswordButton, changeNewPasswordAgainEditText, changeNewPasswordEditText);
    }
    // Runs only after a break; id still holds the id whose lookup returned null, and
    // getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
