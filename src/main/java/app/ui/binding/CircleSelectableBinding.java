/*
 * Gives typed access to the two stacked circle images of the view_circle_selectable layout.
 * inflate creates the layout and calls bind. bind requires both circle ids, then casts the root to
 * build the holder, and throws naming the missing id otherwise. The container field and rootView
 * are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class CircleSelectableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView preSelectableCircle;

  @NonNull
  public final AppCompatImageView selectableCircle;

  /**
   * The parameter order differs from the field order, with container last. Arguments are
   * positional, and bind passes the same root object for both rootView and container.
   */
  private CircleSelectableBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView preSelectableCircle,
      @NonNull final AppCompatImageView selectableCircle,
      @NonNull final ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.preSelectableCircle = preSelectableCircle;
    this.selectableCircle = selectableCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's top view. It is added by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_circle_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleSelectableBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // circle_pre_selectable is checked first, so it is the id reported when both circles are
      // missing.
      id = R.id.circle_pre_selectable;
      AppCompatImageView preSelectableCircle = ViewBindings.findChildViewById(rootView, id);
      if (preSelectableCircle == null) {
        break missingId;
      }

      id = R.id.circle_selectable;
      AppCompatImageView selectableCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectableCircle == null) {
        break missingId;
      }

      // The cast comes only after both lookups succeed. A missing circle is therefore reported
      // before a root of the wrong type could raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new CircleSelectableBinding((ConstraintLayout) rootView, preSelectableCircle,
          selectableCircle, container);
    }
    // Reached only by break. id names the circle whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
