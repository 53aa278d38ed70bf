/*
 * Wraps the bookmarks_list_item layout in a typed holder. inflate builds the view tree and hands
 * it to bind. bind looks up each required child by id and either returns a binding holding all of
 * them or throws, naming the first id it could not find. The fields are filled once in the
 * constructor and point at views inside the same tree that getRoot returns.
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

import velvitro.reader.utils.widgets.SelectableCircle;

public final class BookmarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView chapterText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView pageText;

  @NonNull
  public final SelectableCircle selectableCircle;

  /**
   * Private, so instances only come from bind, which gives container and root the same view
   * object.
   */
  private BookmarkItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull SelectableCircle selectableCircle,
      @NonNull AppCompatTextView chapterText, @NonNull AppCompatTextView pageText,
      @NonNull View divider) {
    this.root = root;
    this.chapterText = chapterText;
    this.container = container;
    this.divider = divider;
    this.pageText = pageText;
    this.selectableCircle = selectableCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BookmarkItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivSelectableCircle;
      SelectableCircle selectableCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectableCircle == null) {
        break missingId;
      }

      id = R.id.tvChapter;
      AppCompatTextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.tvPage;
      AppCompatTextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new BookmarkItemBinding((ConstraintLayout) rootView, container, selectableCircle,
          chapterText, pageText, divider);
    }
    // Reached only through a break, when id holds the id whose lookup returned null;
    // getResourceName turns it into a package:type/name string such as package:id/tvPage for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout params
    // without adding the view; a true attachToParent then needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.bookmarks_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
