/*
 * Gives typed access to a review list item. It holds the reviewer's icon, initial and name, the
 * date and hour, the review text, like and dislike icons with their counts, a remove icon, a
 * divider and four guidelines. inflate creates the tree from review_item_complete and passes its
 * root to bind. bind requires all sixteen children, looks them up in a fixed order, and throws
 * with the name of the first one it cannot find. The constructor's parameter order differs from
 * the order in which the fields are declared, so construction must follow the constructor
 * signature.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ReviewItemCompleteBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView dislikeIcon;

  public final AppCompatTextView dislikeCount;

  public final View dividerLine;

  public final AppCompatImageView likeIcon;

  public final AppCompatTextView likeCount;

  public final Guideline guidelineDown;

  public final Guideline guidelineEnd;

  public final Guideline guidelineHorizontal;

  public final Guideline guidelineStart;

  public final AppCompatImageView removeIcon;

  public final AppCompatTextView date;

  public final AppCompatTextView hour;

  public final AppCompatTextView initial;

  public final AppCompatTextView name;

  public final AppCompatTextView review;

  public final AppCompatImageView userIcon;

  /**
   * Parameters are grouped by type: divider and guidelines first, then four image views, then
   * seven text views. With so many of one type, a swapped argument still compiles but shows data
   * in the wrong view.
   */
  private ReviewItemCompleteBinding(final ConstraintLayout rootView,
      final View dividerLine, final Guideline guidelineDown,
      final Guideline guidelineEnd, final Guideline guidelineHorizontal,
      final Guideline guidelineStart, final AppCompatImageView dislikeIcon,
      final AppCompatImageView likeIcon, final AppCompatImageView removeIcon,
      final AppCompatImageView userIcon, final AppCompatTextView dislikeCount,
      final AppCompatTextView likeCount, final AppCompatTextView date,
      final AppCompatTextView hour, final AppCompatTextView initial,
      final AppCompatTextView name, final AppCompatTextView review) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.guidelineDown = guidelineDown;
    this.guidelineEnd = guidelineEnd;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineStart = guidelineStart;
    this.dislikeIcon = dislikeIcon;
    this.likeIcon = likeIcon;
    this.removeIcon = removeIcon;
    this.userIcon = userIcon;
    this.dislikeCount = dislikeCount;
    this.likeCount = likeCount;
    this.date = date;
    this.hour = hour;
    this.initial = initial;
    this.name = name;
    this.review = review;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout parameters even when the root is not attached. attachToParent true with
   * a null parent throws NullPointerException at addView.
   */
  public static ReviewItemCompleteBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.review_item_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReviewItemCompleteBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The sixteen checks run in alphabetical order of id name, the same order as the constructor
    // parameters. A layout missing both iv_user and tv_name reports iv_user.
    missingId: {
      id = R.id.divider_line;
      final View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.guideline_down;
      final Guideline guidelineDown = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDown == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      final Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal;
      final Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      final Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // Field names differ from the ids: iv_dislike fills dislikeIcon, and iv_like, iv_remove and
      // iv_user fill likeIcon, removeIcon and userIcon.
      id = R.id.iv_dislike;
      final AppCompatImageView dislikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (dislikeIcon == null) {
        break missingId;
      }

      id = R.id.iv_like;
      final AppCompatImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      final AppCompatImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.iv_user;
      final AppCompatImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // Likewise tv_count_dislike and tv_count_like fill dislikeCount and likeCount, and the tv_
      // ids after them drop that prefix in their field names.
      id = R.id.tv_count_dislike;
      final AppCompatTextView dislikeCount = ViewBindings.findChildViewById(rootView, id);
      if (dislikeCount == null) {
        break missingId;
      }

      id = R.id.tv_count_like;
      final AppCompatTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      final AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      final AppCompatTextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.tv_initial;
      final AppCompatTextView initial = ViewBindings.findChildViewById(rootView, id);
      if (initial == null) {
        break missingId;
      }

      id = R.id.tv_name;
      final AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_review;
      final AppCompatTextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // Arguments follow the constructor signature, not field declaration order. The cast needs a
      // ConstraintLayout root and throws ClassCastException otherwise.
      return new ReviewItemCompleteBinding((ConstraintLayout) rootView, dividerLine, guidelineDown, guidelineEnd, guidelineHorizontal, guidelineStart, dislikeIcon, likeIcon, removeIcon, userIcon, dislikeCount, likeCount, date, hour, initial, name, review);
    }
    // Only a break reaches here, so id holds the failed lookup's value; getResourceName expands it
    // for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
