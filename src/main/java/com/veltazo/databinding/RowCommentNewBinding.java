/*
 * Binds the text input and the image button inside R.layout.row_comment_new, whose root is a
 * ConstraintLayout. inflate builds the tree and hands its root to bind. bind looks up both
 * children by id and constructs the binding only if both are present; otherwise it throws a
 * NullPointerException naming the id it could not find.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class RowCommentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText newCommentEditText;

  @NonNull
  public final ImageButton newCommentPostImageButton;

  private RowCommentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText newCommentEditText, @NonNull ImageButton newCommentPostImageButton) {
    this.rootView = rootView;
    this.newCommentEditText = newCommentEditText;
    this.newCommentPostImageButton = newCommentPostImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCommentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCommentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the inflated root itself; attaching goes
    // through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.row_comment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCommentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: with both views absent, the message names
      // newCommentEditText. A view with this id that is not an EditText throws ClassCastException
      // on assignment.
      id = R.id.newCommentEditText;
      EditText newCommentEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCommentEditText == null) {
        break missingId;
      }

      id = R.id.newCommentPostImageButton;
      ImageButton newCommentPostImageButton = ViewBindings.findChildViewById(rootView, id);
      if (newCommentPostImageButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after both children are found; any other root type
      // throws ClassCastException.
      return new RowCommentNewBinding((ConstraintLayout) rootView, newCommentEditText,
          newCommentPostImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
