/*
 * Binds the views of a book cover item layout: a book icon, a base thumbnail, three cover image
 * views and a title, each held in a final public field. The root must be a ConstraintLayout. bind
 * resolves the six children in declaration order and stops at the first one missing, turning its
 * id into a readable resource name for the thrown NullPointerException. There is no inflate method
 * here, so callers inflate the layout themselves and pass its root to bind.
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

import velvitro.reader.utils.widgets.ThumbnailImageView;

public final class BookCoverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconBook;

  /**
   * imgBase and imgCover1 are ThumbnailImageView, while imgCover2 and imgCover3 are plain
   * AppCompatImageView. The generic lookup in bind casts to the declared variable type, so a
   * layout view of another class fails with ClassCastException at that assignment.
   */
  @NonNull
  public final ThumbnailImageView imgBase;

  @NonNull
  public final ThumbnailImageView imgCover1;

  @NonNull
  public final AppCompatImageView imgCover2;

  @NonNull
  public final AppCompatImageView imgCover3;

  @NonNull
  public final AppCompatTextView txtTitle;

  private BookCoverItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconBook, @NonNull ThumbnailImageView imgBase,
      @NonNull ThumbnailImageView imgCover1, @NonNull AppCompatImageView imgCover2,
      @NonNull AppCompatImageView imgCover3, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.iconBook = iconBook;
    this.imgBase = imgBase;
    this.imgCover1 = imgCover1;
    this.imgCover2 = imgCover2;
    this.imgCover3 = imgCover3;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCoverItemBinding bind(@NonNull View rootView) {
    // One id variable is reused for every lookup, so the error path needs no branching per view:
    // it reads whichever id was assigned last.
    int id;
    missingId: {
      id = R.id.iconBook;
      AppCompatImageView iconBook = ViewBindings.findChildViewById(rootView, id);
      if (iconBook == null) {
        break missingId;
      }

      id = R.id.imgBase;
      ThumbnailImageView imgBase = ViewBindings.findChildViewById(rootView, id);
      if (imgBase == null) {
        break missingId;
      }

      id = R.id.imgCover1;
      ThumbnailImageView imgCover1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover1 == null) {
        break missingId;
      }

      id = R.id.imgCover2;
      AppCompatImageView imgCover2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover2 == null) {
        break missingId;
      }

      id = R.id.imgCover3;
      AppCompatImageView imgCover3 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover3 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout. It runs only
      // after all six children are found.
      return new BookCoverItemBinding((ConstraintLayout) rootView, iconBook, imgBase, imgCover1,
          imgCover2, imgCover3, txtTitle);
    }
    // Reached only through a break, when id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
