/*
 * Binds a skill card item made of a CardView, an image, level and title texts, and an animated
 * circular progress view with its label. inflate builds R.layout.skill_item and passes the top
 * view to bind. bind checks six ids in a fixed order and throws naming the first one missing. The
 * FrameLayout cast of the top view happens only when the result is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.ProgressCircleAnimatedView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkillItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView level;

  /**
   * This custom view is found by id progress. A view with that id of any other class makes the
   * lookup assignment throw ClassCastException.
   */
  @NonNull
  public final ProgressCircleAnimatedView progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView title;

  private SkillItemBinding(@NonNull FrameLayout root, @NonNull CardView card,
      @NonNull ImageView image, @NonNull TextView level, @NonNull ProgressCircleAnimatedView progress,
      @NonNull TextView progressText, @NonNull TextView title) {
    this.root = root;
    this.card = card;
    this.image = image;
    this.level = level;
    this.progress = progress;
    this.progressText = progressText;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SkillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item's own FrameLayout for bind. addView attaches it
    // afterward when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.skill_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The view with id imageView4 is stored in the image field.
      id = R.id.imageView4;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressCircleAnimatedView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The view with id progress_tv is stored in the progressText field.
      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The top view is cast to FrameLayout only here, so a wrong type is detected only after all
      // six children are found.
      return new SkillItemBinding((FrameLayout) rootView, card, image, level, progress, progressTv,
          title);
    }
    // For example, if cardView, imageView4 and level exist but progress is absent, the message
    // names progress, and progress_tv and title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
