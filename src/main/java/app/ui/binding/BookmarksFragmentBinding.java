/*
 * Binds a bookmarks entry layout holding chapter, time and title texts plus a delete icon. inflate
 * creates the fragment_bookmarks layout, optionally adds it to a parent, then hands the inflated
 * root to bind. bind resolves each child by id, checking for null after each lookup, and either
 * returns the binding or throws a NullPointerException carrying the missing view's resource name.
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

public final class BookmarksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView chapterText;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView titleText;

  private BookmarksFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView chapterText, @NonNull AppCompatImageView deleteButton,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.chapterText = chapterText;
    this.deleteButton = deleteButton;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, and
    // bind needs that root. The parent is still passed so the root's layout params are built from
    // it.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the layout ids: chapter fills chapterText, delete fills
      // deleteButton, time fills timeText and title fills titleText.
      id = R.id.chapter;
      AppCompatTextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.delete;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root of another type then
      // throws ClassCastException.
      return new BookmarksFragmentBinding((ConstraintLayout) rootView, chapterText, deleteButton,
          timeText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
