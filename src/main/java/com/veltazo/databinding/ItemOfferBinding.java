/*
 * Gives typed access to the thirteen views inside R.layout.item_offer, whose root is a
 * LinearLayout. inflate builds the view tree and hands its root to bind. bind looks up each child
 * by id and builds the binding only when every one is found, so the final fields all point at
 * views from that one tree. The first id that cannot be found is reported in a
 * NullPointerException.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

public final class ItemOfferBinding implements ViewBinding {
  /**
   * Holds the view bind received; getRoot returns it typed as the LinearLayout it was cast to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton offerCancelButton;

  @NonNull
  public final ImageButton offerChest1ImageButton;

  @NonNull
  public final ImageButton offerChest2ImageButton;

  @NonNull
  public final ImageButton offerChest3ImageButton;

  @NonNull
  public final TextView offerCongratulationsTextView;

  @NonNull
  public final AppCompatButton offerGoButton;

  @NonNull
  public final ImageButton offerInfoImageButton;

  @NonNull
  public final TextView offerInfoTextView;

  @NonNull
  public final TextView offerReadyTextView;

  @NonNull
  public final TextView offerSelectedDescriptionTextView;

  @NonNull
  public final TextView offerSelectedTextView;

  /**
   * Both dividers are typed as plain View, so any view class carrying these ids satisfies the
   * lookup.
   */
  @NonNull
  public final View offerViewDivider1;

  @NonNull
  public final View offerViewDivider2;

  private ItemOfferBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton offerCancelButton, @NonNull ImageButton offerChest1ImageButton,
      @NonNull ImageButton offerChest2ImageButton, @NonNull ImageButton offerChest3ImageButton,
      @NonNull TextView offerCongratulationsTextView, @NonNull AppCompatButton offerGoButton,
      @NonNull ImageButton offerInfoImageButton, @NonNull TextView offerInfoTextView,
      @NonNull TextView offerReadyTextView, @NonNull TextView offerSelectedDescriptionTextView,
      @NonNull TextView offerSelectedTextView, @NonNull View offerViewDivider1,
      @NonNull View offerViewDivider2) {
    this.rootView = rootView;
    this.offerCancelButton = offerCancelButton;
    this.offerChest1ImageButton = offerChest1ImageButton;
    this.offerChest2ImageButton = offerChest2ImageButton;
    this.offerChest3ImageButton = offerChest3ImageButton;
    this.offerCongratulationsTextView = offerCongratulationsTextView;
    this.offerGoButton = offerGoButton;
    this.offerInfoImageButton = offerInfoImageButton;
    this.offerInfoTextView = offerInfoTextView;
    this.offerReadyTextView = offerReadyTextView;
    this.offerSelectedDescriptionTextView = offerSelectedDescriptionTextView;
    this.offerSelectedTextView = offerSelectedTextView;
    this.offerViewDivider1 = offerViewDivider1;
    this.offerViewDivider2 = offerViewDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height from XML are not applied until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards gives the same tree as
    // attaching directly, but lets bind receive the inflated root itself rather than the parent.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed; it is reassigned before each lookup.
    int id;
    missingId: {
      id = R.id.offerCancelButton;
      // Lookups run in declaration order and stop at the first miss, so only one id is ever
      // reported. For example, if offerChest2ImageButton and offerGoButton are both absent, the
      // message names offerChest2ImageButton. A view found with the right id but a different class
      // fails with ClassCastException on assignment instead.
      AppCompatButton offerCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (offerCancelButton == null) {
        break missingId;
      }

      id = R.id.offerChest1ImageButton;
      ImageButton offerChest1ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (offerChest1ImageButton == null) {
        break missingId;
      }

      id = R.id.offerChest2ImageButton;
      ImageButton offerChest2ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (offerChest2ImageButton == null) {
        break missingId;
      }

      id = R.id.offerChest3ImageButton;
      ImageButton offerChest3ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (offerChest3ImageButton == null) {
        break missingId;
      }

      id = R.id.offerCongratulationsTextView;
      TextView offerCongratulationsTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerCongratulationsTextView == null) {
        break missingId;
      }

      id = R.id.offerGoButton;
      AppCompatButton offerGoButton = ViewBindings.findChildViewById(rootView, id);
      if (offerGoButton == null) {
        break missingId;
      }

      id = R.id.offerInfoImageButton;
      ImageButton offerInfoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (offerInfoImageButton == null) {
        break missingId;
      }

      id = R.id.offerInfoTextView;
      TextView offerInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerInfoTextView == null) {
        break missingId;
      }

      id = R.id.offerReadyTextView;
      TextView offerReadyTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerReadyTextView == null) {
        break missingId;
      }

      id = R.id.offerSelectedDescriptionTextView;
      TextView offerSelectedDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerSelectedDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.offerSelectedTextView;
      TextView offerSelectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerSelectedTextView == null) {
        break missingId;
      }

      id = R.id.offerViewDivider1;
      View offerViewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (offerViewDivider1 == null) {
        break missingId;
      }

      id = R.id.offerViewDivider2;
      View offerViewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (offerViewDivider2 == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a layout whose root is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-id message.
      return new ItemOfferBinding((LinearLayout) rootView, offerCancelButton, offerChest1ImageButton,
          offerChest2ImageButton, offerChest3ImageButton, offerCongratulationsTextView,
          offerGoButton, offerInfoImageButton, offerInfoTextView, offerReadyTextView,
          offerSelectedDescriptionTextView, offerSelectedTextView, offerViewDivider1,
          offerViewDivider2);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.veltazo:id/offerGoButton".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying the resolved name; an id with no
    // resource name would make getResourceName throw Resources.NotFoundException first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
