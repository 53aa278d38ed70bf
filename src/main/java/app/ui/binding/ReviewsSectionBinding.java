/*
 * Binds an existing reviews section view to typed fields: an add-review button, a show-more text,
 * a reviews RecyclerView, a label and a title. There is no inflate, so callers pass an already
 * created view to bind. bind requires every child, casts the root into the container field partway
 * through, and throws naming the first missing id. All fields are non-null once bind returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TextViewWithValue;

public final class ReviewsSectionBinding implements ViewBinding {
  /**
   * The same instance as container. bind passes the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addReviewButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextViewWithValue labelValue;

  @NonNull
  public final RecyclerView reviewsCarousel;

  @NonNull
  public final AppCompatTextView showMoreButton;

  @NonNull
  public final AppCompatTextView titleReview;

  /**
   * Parameter order differs from both the field order and the lookup order in bind. Arguments are
   * positional, so a swap between the two AppCompatTextView parameters would still compile.
   */
  private ReviewsSectionBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton addReviewButton, @NonNull final ConstraintLayout container,
      @NonNull final TextViewWithValue labelValue, @NonNull final RecyclerView reviewsCarousel,
      @NonNull final AppCompatTextView showMoreButton, @NonNull final AppCompatTextView titleReview) {
    this.rootView = rootView;
    this.addReviewButton = addReviewButton;
    this.container = container;
    this.labelValue = labelValue;
    this.reviewsCarousel = reviewsCarousel;
    this.showMoreButton = showMoreButton;
    this.titleReview = titleReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewsSectionBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // Checked first: bt_add_review, bt_show_more, then carousel_review. If several are missing,
      // the earliest in this order is reported.
      id = R.id.bt_add_review;
      AppCompatButton addReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (addReviewButton == null) {
        break missingId;
      }

      id = R.id.bt_show_more;
      AppCompatTextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.carousel_review;
      RecyclerView reviewsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (reviewsCarousel == null) {
        break missingId;
      }

      // The cast happens after the first three lookups succeed. A root that is not a
      // ConstraintLayout only throws ClassCastException once those children are found, and before
      // label_value_review and title_review are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is reassigned here, so a missing label_value_review is reported under its own name and
      // not that of carousel_review.
      id = R.id.label_value_review;
      TextViewWithValue labelValue = ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      id = R.id.title_review;
      AppCompatTextView titleReview = ViewBindings.findChildViewById(rootView, id);
      if (titleReview == null) {
        break missingId;
      }

      // Arguments are listed in constructor order, not the lookup order above.
      return new ReviewsSectionBinding((ConstraintLayout) rootView, addReviewButton, container,
          labelValue, reviewsCarousel, showMoreButton, titleReview);
    }
    // id names the required child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
