/*
 * Binds the item_challenge_history layout and holds references to its text views, image views and
 * separator views. inflate builds the layout without attaching it, adds it to the parent itself
 * when asked, and passes the root to bind. bind resolves each child by id below the root: six
 * views are required and make bind throw when absent, while expandChallenge and viewFinalSeparate
 * are accepted as missing and stored as null.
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

public final class ChallengeHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView authorChallenge;

  @NonNull
  public final AppCompatTextView detailsChallenge;

  /**
   * May be null. bind stores whatever the lookup returns for this id without checking it, so
   * callers must null-check before use.
   */
  @Nullable
  public final AppCompatImageView expandChallenge;

  @NonNull
  public final AppCompatImageView progressChallenge;

  @NonNull
  public final AppCompatTextView statusChallenge;

  @NonNull
  public final AppCompatTextView titleChallenge;

  /**
   * Optional in the same way as expandChallenge: null when the layout has no view with this id
   * under the root.
   */
  @Nullable
  public final View viewFinalSeparate;

  @NonNull
  public final View viewSeparate;

  private ChallengeHistoryItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView authorChallenge, @NonNull AppCompatTextView detailsChallenge,
      @Nullable AppCompatImageView expandChallenge, @NonNull AppCompatImageView progressChallenge,
      @NonNull AppCompatTextView statusChallenge, @NonNull AppCompatTextView titleChallenge,
      @Nullable View viewFinalSeparate, @NonNull View viewSeparate) {
    this.root = root;
    this.authorChallenge = authorChallenge;
    this.detailsChallenge = detailsChallenge;
    this.expandChallenge = expandChallenge;
    this.progressChallenge = progressChallenge;
    this.statusChallenge = statusChallenge;
    this.titleChallenge = titleChallenge;
    this.viewFinalSeparate = viewFinalSeparate;
    this.viewSeparate = viewSeparate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChallengeHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the parent only supplies layout parameters. It
    // also means the value passed to bind is always the inflated layout itself and not the parent,
    // which a true flag would return.
    View root = inflater.inflate(R.layout.item_challenge_history, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeHistoryItemBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.authorChallenge;
      AppCompatTextView authorChallenge = ViewBindings.findChildViewById(rootView, id);
      if (authorChallenge == null) {
        break missingId;
      }

      id = R.id.detailsChallenge;
      AppCompatTextView detailsChallenge = ViewBindings.findChildViewById(rootView, id);
      if (detailsChallenge == null) {
        break missingId;
      }

      id = R.id.expandChallenge;
      // No null check, so an absent icon just leaves the field null. id is overwritten by the next
      // lookup, so this id never appears in the error message.
      AppCompatImageView expandChallenge = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressChallenge;
      AppCompatImageView progressChallenge = ViewBindings.findChildViewById(rootView, id);
      if (progressChallenge == null) {
        break missingId;
      }

      id = R.id.statusChallenge;
      AppCompatTextView statusChallenge = ViewBindings.findChildViewById(rootView, id);
      if (statusChallenge == null) {
        break missingId;
      }

      id = R.id.titleChallenge;
      AppCompatTextView titleChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.viewFinalSeparate;
      View viewFinalSeparate = ViewBindings.findChildViewById(rootView, id);

      id = R.id.viewSeparate;
      View viewSeparate = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparate == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown. The argument
      // order must match the constructor's parameters: several share a type, so a swap would still
      // compile.
      return new ChallengeHistoryItemBinding((ConstraintLayout) rootView, authorChallenge,
          detailsChallenge, expandChallenge, progressChallenge, statusChallenge, titleChallenge,
          viewFinalSeparate, viewSeparate);
    }
    // Reached only through a break, so id names the first required view not found. For example, if
    // authorChallenge and detailsChallenge exist but progressChallenge does not, the message names
    // progressChallenge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
