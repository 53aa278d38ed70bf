/*
 * Wraps the card_progress_challenge layout so callers get typed references to its child views
 * instead of repeated id lookups. inflate builds the view tree from the layout and hands its root
 * to bind, which finds each child by id, checks it and passes all of them to the private
 * constructor; the object then holds only those references and the root. Eleven children are
 * required and bind throws if any is absent, while linearProgressCard and selected are optional
 * and may be null. The root is kept as a plain View, so any root view type is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.ProgressCircleAnimatedView;

public final class CardProgressChallengeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView consumedContent;

  @NonNull
  public final AppCompatTextView consumedTitle;

  @NonNull
  public final LinearLayoutCompat contentFull;

  @NonNull
  public final AppCompatTextView contentGoal;

  @NonNull
  public final LinearLayoutCompat contentPersonal;

  @NonNull
  public final AppCompatTextView dayContent;

  @NonNull
  public final AppCompatTextView dayTitle;

  /**
   * Optional: bind stores whatever the lookup returns, so this is null when the layout has no view
   * with this id, and callers must check before use.
   */
  @Nullable
  public final LinearLayoutCompat linearProgressCard;

  @NonNull
  public final AppCompatImageView moreOption;

  @NonNull
  public final ProgressCircleAnimatedView progressChallenge;

  /**
   * Optional in the same way as linearProgressCard; may be null.
   */
  @Nullable
  public final AppCompatImageView selected;

  @NonNull
  public final AppCompatTextView titleChallenge;

  @NonNull
  public final AppCompatTextView titleGoal;

  private CardProgressChallengeBinding(@NonNull View rootView,
      @NonNull AppCompatTextView consumedContent, @NonNull AppCompatTextView consumedTitle,
      @NonNull LinearLayoutCompat contentFull, @NonNull AppCompatTextView contentGoal,
      @NonNull LinearLayoutCompat contentPersonal, @NonNull AppCompatTextView dayContent,
      @NonNull AppCompatTextView dayTitle, @Nullable LinearLayoutCompat linearProgressCard,
      @NonNull AppCompatImageView moreOption, @NonNull ProgressCircleAnimatedView progressChallenge,
      @Nullable AppCompatImageView selected, @NonNull AppCompatTextView titleChallenge,
      @NonNull AppCompatTextView titleGoal) {
    this.rootView = rootView;
    this.consumedContent = consumedContent;
    this.consumedTitle = consumedTitle;
    this.contentFull = contentFull;
    this.contentGoal = contentGoal;
    this.contentPersonal = contentPersonal;
    this.dayContent = dayContent;
    this.dayTitle = dayTitle;
    this.linearProgressCard = linearProgressCard;
    this.moreOption = moreOption;
    this.progressChallenge = progressChallenge;
    this.selected = selected;
    this.titleChallenge = titleChallenge;
    this.titleGoal = titleGoal;
  }

  /**
   * Returns the root exactly as passed to bind; it is typed as View, so no cast is ever made and
   * the layout root may be any view type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardProgressChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build layout params from
    // parent without adding the view, and keeps the return value the layout's own root rather than
    // parent; the add is done separately below. A null parent works only when attachToParent is
    // false, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.card_progress_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardProgressChallengeBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its id, so breaking out of this labeled block leaves id
    // holding the first required view that was not found; the code after the block turns that id
    // into the error message.
    missingId: {
      id = R.id.consumedContent;
      AppCompatTextView consumedContent = ViewBindings.findChildViewById(rootView, id);
      if (consumedContent == null) {
        break missingId;
      }

      id = R.id.consumedTitle;
      AppCompatTextView consumedTitle = ViewBindings.findChildViewById(rootView, id);
      if (consumedTitle == null) {
        break missingId;
      }

      id = R.id.contentFull;
      LinearLayoutCompat contentFull = ViewBindings.findChildViewById(rootView, id);
      if (contentFull == null) {
        break missingId;
      }

      id = R.id.contentGoal;
      AppCompatTextView contentGoal = ViewBindings.findChildViewById(rootView, id);
      if (contentGoal == null) {
        break missingId;
      }

      id = R.id.contentPersonal;
      LinearLayoutCompat contentPersonal = ViewBindings.findChildViewById(rootView, id);
      if (contentPersonal == null) {
        break missingId;
      }

      id = R.id.dayContent;
      AppCompatTextView dayContent = ViewBindings.findChildViewById(rootView, id);
      if (dayContent == null) {
        break missingId;
      }

      id = R.id.dayTitle;
      AppCompatTextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      // No id is stored and no null check made here, so a missing linearProgressCard yields a null
      // field instead of an exception, and id keeps naming the last required view checked.
      LinearLayoutCompat linearProgressCard = ViewBindings.findChildViewById(rootView, R.id.linearProgressCard);

      id = R.id.moreOption;
      AppCompatImageView moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.progressChallenge;
      ProgressCircleAnimatedView progressChallenge = ViewBindings.findChildViewById(rootView, id);
      if (progressChallenge == null) {
        break missingId;
      }

      // Same optional handling as linearProgressCard: a missing view gives a null field, not an
      // error.
      AppCompatImageView selected = ViewBindings.findChildViewById(rootView, R.id.selected);

      id = R.id.titleChallenge;
      AppCompatTextView titleChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.titleGoal;
      AppCompatTextView titleGoal = ViewBindings.findChildViewById(rootView, id);
      if (titleGoal == null) {
        break missingId;
      }

      // Reached only when all eleven required lookups succeeded; the argument order must match the
      // constructor's parameter list.
      return new CardProgressChallengeBinding(rootView, consumedContent, consumedTitle, contentFull,
          contentGoal, contentPersonal, dayContent, dayTitle, linearProgressCard, moreOption,
          progressChallenge, selected, titleChallenge, titleGoal);
    }
    // getResourceName gives the full package:type/entry form of the missing id, for example one
    // ending in id/consumedTitle, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
