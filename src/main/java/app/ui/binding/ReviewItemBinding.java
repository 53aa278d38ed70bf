/*
 * Binds a review list item's user image, initial, name, date, hour and review text, plus an inner
 * container, to typed fields. bind searches children in a fixed order and throws with the resource
 * name of the first missing id; inflate creates the item from its layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ReviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * crMain is a child container found by id, distinct from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout crMain;

  /**
   * Field names differ from their ids, e.g. userImage comes from iv_user and date from tv_date;
   * match by id, not by field name, when changing the layout.
   */
  @NonNull
  public final AppCompatImageView userImage;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView hour;

  @NonNull
  public final AppCompatTextView initial;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView review;

  private ReviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout crMain, @NonNull AppCompatImageView userImage,
      @NonNull AppCompatTextView date, @NonNull AppCompatTextView hour,
      @NonNull AppCompatTextView initial, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView review) {
    this.rootView = rootView;
    this.crMain = crMain;
    this.userImage = userImage;
    this.date = date;
    this.hour = hour;
    this.initial = initial;
    this.name = name;
    this.review = review;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewItemBinding bind(@NonNull View rootView) {
    // Holds the id under search; if crMain, iv_user and tv_date are found but tv_hour is not, id
    // is R.id.tv_hour at the break, and tv_initial onward are skipped.
    int id;
    missingId: {
      id = R.id.crMain;
      ConstraintLayout crMain = ViewBindings.findChildViewById(rootView, id);
      if (crMain == null) {
        break missingId;
      }

      id = R.id.iv_user;
      AppCompatImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      AppCompatTextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.tv_initial;
      AppCompatTextView initial = ViewBindings.findChildViewById(rootView, id);
      if (initial == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_review;
      AppCompatTextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a non-ConstraintLayout root throws
      // ClassCastException here rather than the missing-view error.
      return new ReviewItemBinding((ConstraintLayout) rootView, crMain, userImage, date, hour,
          initial, name, review);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the item view, not the parent; addView then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.review_item_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
