/*
 * Binds an existing rating summary view to typed fields. These are two containers, guidelines, a
 * label, five progress bars, five optional per-row rating bars, a total rating bar, a title, ten
 * optional value texts and a value text. There is no inflate, so callers must already hold the
 * view and pass it to bind. bind checks the required ids in a fixed order and collects the
 * optional ones without checking them. It then builds the holder through a single positional
 * constructor, or throws naming the first missing required id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TextViewWithValue;

public final class RatingSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerNumber;

  @NonNull
  public final ConstraintLayout containerRating;

  @NonNull
  public final Guideline guideline;

  /**
   * Optional. It is null when the bound view has no guideline_ver child.
   */
  @Nullable
  public final Guideline guidelineVer;

  @NonNull
  public final TextViewWithValue labelValue;

  /**
   * pb1 to pb5 are all required. A view lacking any one of them makes bind throw.
   */
  @NonNull
  public final ProgressBar pb1;

  @NonNull
  public final ProgressBar pb2;

  @NonNull
  public final ProgressBar pb3;

  @NonNull
  public final ProgressBar pb4;

  @NonNull
  public final ProgressBar pb5;

  /**
   * rating1 to rating5 are optional and independent. For example, a view that has rating_1 and
   * rating_2 but no rating_3 yields rating3 == null, while the other two are set.
   */
  @Nullable
  public final AppCompatRatingBar rating1;

  @Nullable
  public final AppCompatRatingBar rating2;

  @Nullable
  public final AppCompatRatingBar rating3;

  @Nullable
  public final AppCompatRatingBar rating4;

  @Nullable
  public final AppCompatRatingBar rating5;

  @NonNull
  public final AppCompatRatingBar ratingTotal;

  @NonNull
  public final AppCompatTextView titleRating;

  /**
   * The value and rowValue fields come from two separate ids per row, value1 and value_1 for row
   * one and so on. Either one may be null on its own.
   */
  @Nullable
  public final AppCompatTextView value1;

  @Nullable
  public final AppCompatTextView rowValue1;

  @Nullable
  public final AppCompatTextView value2;

  @Nullable
  public final AppCompatTextView rowValue2;

  @Nullable
  public final AppCompatTextView value3;

  @Nullable
  public final AppCompatTextView rowValue3;

  @Nullable
  public final AppCompatTextView value4;

  @Nullable
  public final AppCompatTextView rowValue4;

  @Nullable
  public final AppCompatTextView value5;

  @Nullable
  public final AppCompatTextView rowValue5;

  @NonNull
  public final AppCompatTextView valueRating;

  /**
   * Twenty-nine positional parameters with many of the same type. An argument in the wrong
   * position still compiles, so the order here must match bind's call exactly.
   */
  private RatingSummaryBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout containerNumber,
      @NonNull final ConstraintLayout containerRating,
      @NonNull final Guideline guideline, @Nullable final Guideline guidelineVer,
      @NonNull final TextViewWithValue labelValue, @NonNull final ProgressBar pb1,
      @NonNull final ProgressBar pb2, @NonNull final ProgressBar pb3,
      @NonNull final ProgressBar pb4, @NonNull final ProgressBar pb5,
      @Nullable final AppCompatRatingBar rating1, @Nullable final AppCompatRatingBar rating2,
      @Nullable final AppCompatRatingBar rating3, @Nullable final AppCompatRatingBar rating4,
      @Nullable final AppCompatRatingBar rating5, @NonNull final AppCompatRatingBar ratingTotal,
      @NonNull final AppCompatTextView titleRating, @Nullable final AppCompatTextView value1,
      @Nullable final AppCompatTextView rowValue1, @Nullable final AppCompatTextView value2,
      @Nullable final AppCompatTextView rowValue2, @Nullable final AppCompatTextView value3,
      @Nullable final AppCompatTextView rowValue3, @Nullable final AppCompatTextView value4,
      @Nullable final AppCompatTextView rowValue4, @Nullable final AppCompatTextView value5,
      @Nullable final AppCompatTextView rowValue5,
      @NonNull final AppCompatTextView valueRating) {
    this.rootView = rootView;
    this.containerNumber = containerNumber;
    this.containerRating = containerRating;
    this.guideline = guideline;
    this.guidelineVer = guidelineVer;
    this.labelValue = labelValue;
    this.pb1 = pb1;
    this.pb2 = pb2;
    this.pb3 = pb3;
    this.pb4 = pb4;
    this.pb5 = pb5;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.rating3 = rating3;
    this.rating4 = rating4;
    this.rating5 = rating5;
    this.ratingTotal = ratingTotal;
    this.titleRating = titleRating;
    this.value1 = value1;
    this.rowValue1 = rowValue1;
    this.value2 = value2;
    this.rowValue2 = rowValue2;
    this.value3 = value3;
    this.rowValue3 = rowValue3;
    this.value4 = value4;
    this.rowValue4 = rowValue4;
    this.value5 = value5;
    this.rowValue5 = rowValue5;
    this.valueRating = valueRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingSummaryBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    // Required lookups run in this order: container_number, container_rating, guideline,
    // label_value, pb_1 to pb_5, rating_total, title_rating, then value_rating. If pb_4 and
    // value_rating are both missing, the error names pb_4.
    missingId: {
      id = R.id.container_number;
      ConstraintLayout containerNumber = ViewBindings.findChildViewById(rootView, id);
      if (containerNumber == null) {
        break missingId;
      }

      id = R.id.container_rating;
      ConstraintLayout containerRating = ViewBindings.findChildViewById(rootView, id);
      if (containerRating == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Optional lookup with no id assignment. Its absence neither stops binding nor alters which
      // id an error would report.
      Guideline guidelineVer = ViewBindings.findChildViewById(rootView, R.id.guideline_ver);

      id = R.id.label_value;
      TextViewWithValue labelValue = ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      id = R.id.pb_1;
      ProgressBar pb1 = ViewBindings.findChildViewById(rootView, id);
      if (pb1 == null) {
        break missingId;
      }

      id = R.id.pb_2;
      ProgressBar pb2 = ViewBindings.findChildViewById(rootView, id);
      if (pb2 == null) {
        break missingId;
      }

      id = R.id.pb_3;
      ProgressBar pb3 = ViewBindings.findChildViewById(rootView, id);
      if (pb3 == null) {
        break missingId;
      }

      id = R.id.pb_4;
      ProgressBar pb4 = ViewBindings.findChildViewById(rootView, id);
      if (pb4 == null) {
        break missingId;
      }

      id = R.id.pb_5;
      ProgressBar pb5 = ViewBindings.findChildViewById(rootView, id);
      if (pb5 == null) {
        break missingId;
      }

      // All five optional lookups happen after pb_5 has passed. id stays pb_5 until rating_total
      // is assigned next, and none of these nulls cause a break.
      AppCompatRatingBar rating1 = ViewBindings.findChildViewById(rootView, R.id.rating_1);
      AppCompatRatingBar rating2 = ViewBindings.findChildViewById(rootView, R.id.rating_2);
      AppCompatRatingBar rating3 = ViewBindings.findChildViewById(rootView, R.id.rating_3);
      AppCompatRatingBar rating4 = ViewBindings.findChildViewById(rootView, R.id.rating_4);
      AppCompatRatingBar rating5 = ViewBindings.findChildViewById(rootView, R.id.rating_5);

      // id is reassigned before this check, so a missing rating_total is reported under its own
      // name and not that of pb_5.
      id = R.id.rating_total;
      AppCompatRatingBar ratingTotal = ViewBindings.findChildViewById(rootView, id);
      if (ratingTotal == null) {
        break missingId;
      }

      id = R.id.title_rating;
      AppCompatTextView titleRating = ViewBindings.findChildViewById(rootView, id);
      if (titleRating == null) {
        break missingId;
      }

      // The ten optional text lookups run unconditionally. Each may be null, and none of them
      // changes id.
      AppCompatTextView value1 = ViewBindings.findChildViewById(rootView, R.id.value1);
      AppCompatTextView rowValue1 = ViewBindings.findChildViewById(rootView, R.id.value_1);
      AppCompatTextView value2 = ViewBindings.findChildViewById(rootView, R.id.value2);
      AppCompatTextView rowValue2 = ViewBindings.findChildViewById(rootView, R.id.value_2);
      AppCompatTextView value3 = ViewBindings.findChildViewById(rootView, R.id.value3);
      AppCompatTextView rowValue3 = ViewBindings.findChildViewById(rootView, R.id.value_3);
      AppCompatTextView value4 = ViewBindings.findChildViewById(rootView, R.id.value4);
      AppCompatTextView rowValue4 = ViewBindings.findChildViewById(rootView, R.id.value_4);
      AppCompatTextView value5 = ViewBindings.findChildViewById(rootView, R.id.value5);
      AppCompatTextView rowValue5 = ViewBindings.findChildViewById(rootView, R.id.value_5);

      // The last required check. It can only fail after every earlier required child was found.
      id = R.id.value_rating;
      AppCompatTextView valueRating = ViewBindings.findChildViewById(rootView, id);
      if (valueRating == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. The argument
      // order mirrors the constructor's parameter list.
      return new RatingSummaryBinding((ConstraintLayout) rootView, containerNumber,
          containerRating, guideline, guidelineVer, labelValue, pb1, pb2, pb3, pb4, pb5, rating1,
          rating2, rating3, rating4, rating5, ratingTotal, titleRating, value1, rowValue1, value2,
          rowValue2, value3, rowValue3, value4, rowValue4, value5, rowValue5, valueRating);
    }
    // Turns the failed required id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
