/*
 * Binds a list item from search_word_item_layout, a ConstraintLayout root holding a chapter name,
 * a found-text view and a divider line. inflate builds the item detached and optionally attaches
 * it, then bind makes three child lookups in order and takes the root itself as container. A
 * missing child stops bind with an exception naming it.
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

public final class SearchWordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView chapterName;

  /**
   * This field refers to the same object as rootView, exposed under a separate field name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final AppCompatTextView textFind;

  private SearchWordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView chapterName, @NonNull ConstraintLayout container,
      @NonNull View lineDivider, @NonNull AppCompatTextView textFind) {
    this.rootView = rootView;
    this.chapterName = chapterName;
    this.container = container;
    this.lineDivider = lineDivider;
    this.textFind = textFind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the item's own root as the return value, so bind can cast it and search it.
    View root = inflater.inflate(R.layout.search_word_item_layout, parent, false);
    if (attachToParent) {
      // This call requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWordItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.chapterName;
      AppCompatTextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after chapterName
      // has been found but before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lineDivider;
      // lineDivider is accepted as any View class, so this lookup can fail only by being absent.
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.textFind;
      AppCompatTextView textFind = ViewBindings.findChildViewById(rootView, id);
      if (textFind == null) {
        break missingId;
      }

      // Positional arguments: the two AppCompatTextView parameters would compile in either order,
      // so chapterName must stay before textFind to match the constructor.
      return new SearchWordItemBinding((ConstraintLayout) rootView, chapterName, container,
          lineDivider, textFind);
    }
    // id is one of the three looked-up ids, never the container, since the root is taken by cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
