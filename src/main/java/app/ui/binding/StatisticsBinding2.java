/*
 * Gives typed access to a statistics panel: a close image, a title and five counter texts for all,
 * audio, ebook, scorm and video. No inflate method is offered, so callers pass an existing view to
 * bind. bind looks up the seven children by id and throws a NullPointerException naming the first
 * id not found. The root must be a ConstraintLayout, matching the cast made before construction.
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

public final class StatisticsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatTextView statisticsAll;

  @NonNull
  public final AppCompatTextView statisticsAudio;

  @NonNull
  public final AppCompatTextView statisticsEbook;

  @NonNull
  public final AppCompatTextView statisticsScorm;

  @NonNull
  public final AppCompatTextView statisticsTitle;

  @NonNull
  public final AppCompatTextView statisticsVideo;

  private StatisticsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatTextView statisticsAll,
      @NonNull AppCompatTextView statisticsAudio, @NonNull AppCompatTextView statisticsEbook,
      @NonNull AppCompatTextView statisticsScorm, @NonNull AppCompatTextView statisticsTitle,
      @NonNull AppCompatTextView statisticsVideo) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.statisticsAll = statisticsAll;
    this.statisticsAudio = statisticsAudio;
    this.statisticsEbook = statisticsEbook;
    this.statisticsScorm = statisticsScorm;
    this.statisticsTitle = statisticsTitle;
    this.statisticsVideo = statisticsVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both statistics_audio and statistics_video were
    // missing, only statistics_audio would be named, because the first break ends the block.
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.statistics_all;
      AppCompatTextView statisticsAll = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAll == null) {
        break missingId;
      }

      id = R.id.statistics_audio;
      AppCompatTextView statisticsAudio = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAudio == null) {
        break missingId;
      }

      id = R.id.statistics_ebook;
      AppCompatTextView statisticsEbook = ViewBindings.findChildViewById(rootView, id);
      if (statisticsEbook == null) {
        break missingId;
      }

      id = R.id.statistics_scorm;
      AppCompatTextView statisticsScorm = ViewBindings.findChildViewById(rootView, id);
      if (statisticsScorm == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      AppCompatTextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.statistics_video;
      AppCompatTextView statisticsVideo = ViewBindings.findChildViewById(rootView, id);
      if (statisticsVideo == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing id is reported before a
      // wrong root type.
      return new StatisticsBinding2((ConstraintLayout) rootView, imgClose, statisticsAll,
          statisticsAudio, statisticsEbook, statisticsScorm, statisticsTitle, statisticsVideo);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
