/*
 * Gives typed access to the views of the view_more_option_item layout. inflate creates the tree
 * and passes it to bind. bind requires four children, counter, layout, separator and title, and
 * throws naming the first one missing. The root is cast to ConstraintLayout only after all of them
 * are found.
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

public final class ViewMoreOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView counter;

  /**
   * Unlike getRoot, this is a descendant found under R.id.layout. ViewBindings.findChildViewById
   * searches only the root's children, so a root that carries that id itself would not satisfy the
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Must be a ConstraintLayout in the layout. Another view type under this id throws
   * ClassCastException during bind.
   */
  @NonNull
  public final ConstraintLayout separator;

  @NonNull
  public final AppCompatTextView title;

  private ViewMoreOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView counter, @NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout separator, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.counter = counter;
    this.layout = layout;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_more_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreOptionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // If the root is not a ViewGroup, every lookup returns null, so this first id, counter, is
      // the one reported.
      id = R.id.counter;
      AppCompatTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.separator;
      ConstraintLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // counter and title are both AppCompatTextView, and layout and separator are both
      // ConstraintLayout, so the argument order must follow the constructor.
      return new ViewMoreOptionItemBinding((ConstraintLayout) rootView, counter, layout, separator,
          title);
    }
    // For example, a tree lacking title gives a message ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
