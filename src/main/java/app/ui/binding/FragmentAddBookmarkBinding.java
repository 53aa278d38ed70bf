/*
 * Binds the fragment_add_bookmark layout: an edit field, a close image, a save button, a title and
 * a text row, plus the root itself. inflate creates the view tree and bind resolves each child by
 * id, throwing a NullPointerException that names the first missing one. The root is cast to
 * ConstraintLayout and exposed both through getRoot and as the container field, so both give the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FragmentAddBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to id edt_bookmark; several field names here differ from their layout ids (imgClose,
   * save_bookmark_button, txt_bookmark), so search the layout by id rather than by field name.
   */
  @NonNull
  public final AppCompatEditText editBookmark;

  @NonNull
  public final AppCompatImageView closeImage;

  /**
   * Same object as the root view; bind casts the root rather than searching for it, because the
   * child lookup only looks below the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton saveBookmarkButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayoutCompat txtBookmark;

  private FragmentAddBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editBookmark, @NonNull AppCompatImageView closeImage,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton saveBookmarkButton,
      @NonNull AppCompatTextView title, @NonNull LinearLayoutCompat txtBookmark) {
    this.rootView = rootView;
    this.editBookmark = editBookmark;
    this.closeImage = closeImage;
    this.container = container;
    this.saveBookmarkButton = saveBookmarkButton;
    this.title = title;
    this.txtBookmark = txtBookmark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the add happens below, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every required lookup records its id first, so a break reports exactly which
    // view was missing.
    missingId: {
      id = R.id.edt_bookmark;
      AppCompatEditText editBookmark = ViewBindings.findChildViewById(rootView, id);
      if (editBookmark == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // A non-ConstraintLayout root fails here with a ClassCastException, after the first two
      // children have already been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.save_bookmark_button;
      AppCompatButton saveBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (saveBookmarkButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_bookmark;
      LinearLayoutCompat txtBookmark = ViewBindings.findChildViewById(rootView, id);
      if (txtBookmark == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container.
      return new FragmentAddBookmarkBinding((ConstraintLayout) rootView, editBookmark, closeImage,
          container, saveBookmarkButton, title, txtBookmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
