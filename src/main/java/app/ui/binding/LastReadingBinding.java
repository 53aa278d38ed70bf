/*
 * Gives typed access to a last-reading block: cover image and title, two icon and label pairs,
 * shared reading percent and time, a top view and a vertical guideline. It has no inflate method,
 * so it can only wrap a view tree that already exists. bind finds all ten children by id in a
 * fixed order and either returns the binding or throws with the name of the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LastReadingBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. The ten public fields are views beneath it,
   * never this view itself.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView coverLastReading;

  public final AppCompatTextView coverTitle;

  public final AppCompatImageView iconLastReading;

  public final AppCompatImageView iconReadingFirst;

  public final AppCompatTextView labelLastReading;

  public final AppCompatTextView labelReadingFirst;

  public final AppCompatTextView sharedReadingPercent;

  public final AppCompatTextView sharedReadingTime;

  /**
   * Held as a plain View, so a widget of any type carrying the top_con id satisfies the lookup.
   */
  public final View topCon;

  /**
   * A guideline draws nothing, but bind still requires this one; removing it from the layout makes
   * bind throw.
   */
  public final Guideline verGuideline;

  private LastReadingBinding(final ConstraintLayout rootView,
      final AppCompatImageView coverLastReading,
      final AppCompatTextView coverTitle, final AppCompatImageView iconLastReading,
      final AppCompatImageView iconReadingFirst,
      final AppCompatTextView labelLastReading,
      final AppCompatTextView labelReadingFirst,
      final AppCompatTextView sharedReadingPercent,
      final AppCompatTextView sharedReadingTime, final View topCon,
      final Guideline verGuideline) {
    this.rootView = rootView;
    this.coverLastReading = coverLastReading;
    this.coverTitle = coverTitle;
    this.iconLastReading = iconLastReading;
    this.iconReadingFirst = iconReadingFirst;
    this.labelLastReading = labelLastReading;
    this.labelReadingFirst = labelReadingFirst;
    this.sharedReadingPercent = sharedReadingPercent;
    this.sharedReadingTime = sharedReadingTime;
    this.topCon = topCon;
    this.verGuideline = verGuideline;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the layout's root. Lookups search only beneath it, so passing one of its
   * children makes the lookups for that child and its siblings return null, and bind throws.
   */
  public static LastReadingBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The ten checks run in the order shown. If both cover_title and top_con are absent, the
    // message names cover_title because its check comes first.
    missingId: {
      id = R.id.cover_last_reading;
      final AppCompatImageView coverLastReading = ViewBindings.findChildViewById(rootView, id);
      if (coverLastReading == null) {
        break missingId;
      }

      id = R.id.cover_title;
      final AppCompatTextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      id = R.id.icon_last_reading;
      final AppCompatImageView iconLastReading = ViewBindings.findChildViewById(rootView, id);
      if (iconLastReading == null) {
        break missingId;
      }

      id = R.id.icon_reading_first;
      final AppCompatImageView iconReadingFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconReadingFirst == null) {
        break missingId;
      }

      id = R.id.label_last_reading;
      final AppCompatTextView labelLastReading = ViewBindings.findChildViewById(rootView, id);
      if (labelLastReading == null) {
        break missingId;
      }

      id = R.id.label_reading_first;
      final AppCompatTextView labelReadingFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelReadingFirst == null) {
        break missingId;
      }

      id = R.id.shared_reading_percent;
      final AppCompatTextView sharedReadingPercent = ViewBindings.findChildViewById(rootView, id);
      if (sharedReadingPercent == null) {
        break missingId;
      }

      id = R.id.shared_reading_time;
      final AppCompatTextView sharedReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (sharedReadingTime == null) {
        break missingId;
      }

      id = R.id.top_con;
      final View topCon = ViewBindings.findChildViewById(rootView, id);
      if (topCon == null) {
        break missingId;
      }

      id = R.id.ver_guideline;
      final Guideline verGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verGuideline == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new LastReadingBinding((ConstraintLayout) rootView, coverLastReading, coverTitle, iconLastReading, iconReadingFirst, labelLastReading, labelReadingFirst, sharedReadingPercent, sharedReadingTime, topCon, verGuideline);
    }
    // id still holds the value from the failed check; getResourceName expands it to the full
    // resource name shown in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
