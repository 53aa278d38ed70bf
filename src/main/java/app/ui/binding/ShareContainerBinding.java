/*
 * Holds typed references to the six views of the share card, found once so callers can fill in the
 * image, title, icon, label, percentage and time without looking them up again. Only bind creates
 * an instance. It searches the given root for each id in turn, passes the views to the private
 * constructor, and getRoot hands back the root it was given. The binding keeps no other state and
 * does no work after bind. There is no inflate method here, so the root must come from a layout
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Binds the included R.layout.share_container: the card drawn into the image that shares a
 * statistic (the cover of the last reading, the first figure with its icon and label, the time).
 */
public final class ShareContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverLastReading;

  @NonNull
  public final AppCompatTextView coverTitle;

  @NonNull
  public final AppCompatImageView iconReadingFirst;

  @NonNull
  public final AppCompatTextView labelReadingFirst;

  @NonNull
  public final AppCompatTextView sharedReadingPercent;

  @NonNull
  public final AppCompatTextView sharedReadingTime;

  /**
   * The constructor is private so that an instance exists only once bind has found every view; the
   * fields are final and never change afterwards.
   */
  private ShareContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverLastReading, @NonNull AppCompatTextView coverTitle,
      @NonNull AppCompatImageView iconReadingFirst, @NonNull AppCompatTextView labelReadingFirst,
      @NonNull AppCompatTextView sharedReadingPercent, @NonNull AppCompatTextView sharedReadingTime) {
    this.rootView = rootView;
    this.coverLastReading = coverLastReading;
    this.coverTitle = coverTitle;
    this.iconReadingFirst = iconReadingFirst;
    this.labelReadingFirst = labelReadingFirst;
    this.sharedReadingPercent = sharedReadingPercent;
    this.sharedReadingTime = sharedReadingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareContainerBinding bind(@NonNull View rootView) {
    // This holds the id currently being looked up, so when a lookup fails the code after the
    // labelled block can name exactly that view.
    int id;
    // Each lookup breaks out of this block at the first missing view and skips the rest, so only a
    // full set reaches the return; a layout lacking icon_reading_first, for example, stops after
    // three lookups and reports that id.
    missingId: {
      id = R.id.cover_last_reading;
      AppCompatImageView coverLastReading = ViewBindings.findChildViewById(rootView, id);
      if (coverLastReading == null) {
        break missingId;
      }

      id = R.id.cover_title;
      AppCompatTextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      id = R.id.icon_reading_first;
      AppCompatImageView iconReadingFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconReadingFirst == null) {
        break missingId;
      }

      id = R.id.label_reading_first;
      AppCompatTextView labelReadingFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelReadingFirst == null) {
        break missingId;
      }

      id = R.id.shared_reading_percent;
      AppCompatTextView sharedReadingPercent = ViewBindings.findChildViewById(rootView, id);
      if (sharedReadingPercent == null) {
        break missingId;
      }

      id = R.id.shared_reading_time;
      AppCompatTextView sharedReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (sharedReadingTime == null) {
        break missingId;
      }

      // The cast assumes bind was given the layout's root ConstraintLayout; any other view type
      // fails here with a ClassCastException instead of the missing-view error.
      return new ShareContainerBinding((ConstraintLayout) rootView, coverLastReading, coverTitle,
          iconReadingFirst, labelReadingFirst, sharedReadingPercent, sharedReadingTime);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
