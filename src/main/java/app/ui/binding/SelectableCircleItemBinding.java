/*
 * Binds a selectable circle item: a container, a card, a background image, a SelectableCircle
 * marker and a name text, all under a root ConstraintLayout. Only bind is provided. It finds each
 * child by id in order and returns the binding, or throws a NullPointerException naming the first
 * id with no matching view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public final class SelectableCircleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the container in the catalog, empty-state, carousel and suggestion bindings, this one
   * is looked up by the clMain id. It therefore comes from the hierarchy under rootView rather
   * than being rootView itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final SelectableCircle selectedIcon;

  @NonNull
  public final AppCompatTextView name;

  private SelectableCircleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CardView card,
      @NonNull AppCompatImageView background, @NonNull SelectableCircle selectedIcon,
      @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.container = container;
    this.card = card;
    this.background = background;
    this.selectedIcon = selectedIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableCircleItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.clMain;
      // clMain is the first lookup, so its absence is reported before any of the four other ids
      // are tried.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cvMain;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      SelectableCircle selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast is done only here, after all five lookups, so a non-ConstraintLayout root
      // surfaces as ClassCastException only once every child was found.
      return new SelectableCircleItemBinding((ConstraintLayout) rootView, container, card,
          background, selectedIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
