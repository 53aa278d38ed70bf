/*
 * Binds a shared-content list item whose ConstraintLayout root is also exposed as layout. Its
 * children are a nested ReaderStartEndContentBinding, a format icon, a progress bar and a
 * selectable thumbnail. bind casts the root, resolves content_layout and binds it through
 * ReaderStartEndContentBinding.bind, then checks the remaining three children in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.SelectableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SharedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, taken by casting the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * A nested binding built from the content_layout child.
   */
  @NonNull
  public final ReaderStartEndContentBinding contentLayout;

  @NonNull
  public final AppCompatImageView format;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SelectableImageView thumbnail;

  private SharedItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ReaderStartEndContentBinding contentLayout, @NonNull AppCompatImageView format,
      @NonNull ProgressBar progressBar, @NonNull SelectableImageView thumbnail) {
    this.rootView = rootView;
    this.layout = layout;
    this.contentLayout = contentLayout;
    this.format = format;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.content_layout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here. In that case format,
      // progress_bar and thumbnail are never checked.
      ReaderStartEndContentBinding binding_contentLayout = ReaderStartEndContentBinding.bind(contentLayout);

      id = R.id.format;
      AppCompatImageView format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SelectableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // All lookups succeeded. The root reference is passed as both rootView and layout.
      return new SharedItemBinding((ConstraintLayout) rootView, layout, binding_contentLayout,
          format, progressBar, thumbnail);
    }
    // This path covers only the ids looked up directly in this method, not ids inside the nested
    // content binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
