/*
 * Holds typed references to the icon, inner layout and text of an info panel that has already been
 * inflated, so callers reach those views without repeated id lookups. The only entry point is
 * bind, which needs a root view that is a ConstraintLayout and contains all three ids; there is no
 * inflate method, so the caller must create the view first.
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

public final class FixedInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final AppCompatTextView infoText;

  private FixedInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView infoIcon, @NonNull ConstraintLayout infoLayout,
      @NonNull AppCompatTextView infoText) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run in the order icon, layout, text. If fixed_info_layout and fixed_info_text are
    // both absent, id holds fixed_info_layout when the block breaks, and that name appears in the
    // exception.
    missingId: {
      id = R.id.fixed_info_icon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.fixed_info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.fixed_info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, and it is
      // reached only after all three children were found.
      return new FixedInfoBinding((ConstraintLayout) rootView, infoIcon, infoLayout, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
