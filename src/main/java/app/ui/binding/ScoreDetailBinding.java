/*
 * Binds one score detail row, a ConstraintLayout holding four texts for amount, concept, subtotal
 * and value. inflate creates the row detached, attaches it only when asked and then binds it. bind
 * exposes the root as both getRoot and container and requires all four texts. There is no
 * one-argument inflate, so callers always pass a parent, which may be null when attachToParent is
 * false.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ScoreDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as the root, taken from one cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView conceptText;

  @NonNull
  public final AppCompatTextView subtotalText;

  @NonNull
  public final AppCompatTextView valueText;

  private ScoreDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView conceptText, @NonNull AppCompatTextView subtotalText,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.amountText = amountText;
    this.conceptText = conceptText;
    this.subtotalText = subtotalText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row's own root so bind can cast it; a given parent still
    // supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.item_score_detail, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      // The order amount, concept, subtotal, value sets the reported id: with txtConcept and
      // txtValue both absent, the message names txtConcept.
      id = R.id.txtAmount;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.txtConcept;
      AppCompatTextView conceptText = ViewBindings.findChildViewById(rootView, id);
      if (conceptText == null) {
        break missingId;
      }

      id = R.id.txtSubtotal;
      AppCompatTextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.txtValue;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ScoreDetailBinding((ConstraintLayout) rootView, container, amountText, conceptText,
          subtotalText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
