/*
 * Typed holder for an item row whose ConstraintLayout root contains a RecyclerRecordsView carousel
 * and a title text. inflate creates the row, and bind resolves the two children, failing on the
 * first missing id.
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

import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/**
 * A view binding implementation for the item_book_club.xml layout file.
 */
public final class ItemBookClubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerRecordsView carousel;

  /**
   * Same object as the root returned by getRoot, kept under a second name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView title;

  private ItemBookClubBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull RecyclerRecordsView carousel, @NonNull AppCompatTextView title) {
    this.root = root;
    this.carousel = carousel;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemBookClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the row parent-based layout params; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_book_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemBookClubBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another class fails with ClassCastException even if
    // both children are present.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvCarousel;
      RecyclerRecordsView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBookClubBinding((ConstraintLayout) rootView, container, carousel, title);
    }
    // Reached only by a break, with id set to rvCarousel or txtTitle, whichever lookup returned
    // null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
