/*
 * Binds one search result row whose root is a ConstraintLayout showing a title, a book icon and
 * three cover images. inflate builds the row from search_list_item_layout and passes it to bind.
 * bind takes the root itself as container, then finds five child views by id in order and throws
 * with the first missing id's resource name.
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

import velvitro.reader.utils.widgets.ThumbnailImageView;

public final class SearchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child: bind stores the root here, so container and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView bookIcon;

  /**
   * cover1 is the project's ThumbnailImageView, while cover2 and cover3 are AppCompatImageViews,
   * so imgCover1 must be declared with that class in the layout.
   */
  @NonNull
  public final ThumbnailImageView cover1;

  @NonNull
  public final AppCompatImageView cover2;

  @NonNull
  public final AppCompatImageView cover3;

  @NonNull
  public final AppCompatTextView titleText;

  private SearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView bookIcon,
      @NonNull ThumbnailImageView cover1, @NonNull AppCompatImageView cover2,
      @NonNull AppCompatImageView cover3, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.bookIcon = bookIcon;
    this.cover1 = cover1;
    this.cover2 = cover2;
    this.cover3 = cover3;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below, and parent, if given, only supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.search_list_item_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListItemBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iconBook;
      AppCompatImageView bookIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookIcon == null) {
        break missingId;
      }

      id = R.id.imgCover1;
      ThumbnailImageView cover1 = ViewBindings.findChildViewById(rootView, id);
      if (cover1 == null) {
        break missingId;
      }

      id = R.id.imgCover2;
      AppCompatImageView cover2 = ViewBindings.findChildViewById(rootView, id);
      if (cover2 == null) {
        break missingId;
      }

      id = R.id.imgCover3;
      AppCompatImageView cover3 = ViewBindings.findChildViewById(rootView, id);
      if (cover3 == null) {
        break missingId;
      }

      // If all three covers are found but txtTitle is not, the break leaves id as R.id.txtTitle
      // and the message names it.
      id = R.id.txtTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SearchListItemBinding((ConstraintLayout) rootView, container, bookIcon, cover1,
          cover2, cover3, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
