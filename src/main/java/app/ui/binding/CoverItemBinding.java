/*
 * Binds an already inflated cover item whose root is a ConstraintLayout, looking up four required
 * children by id. The class has no inflate method, so callers pass in a view they have already
 * created. bind checks the cover, the format icon, the selected circle and then the title, in that
 * order. It either returns a binding that holds every child or throws an exception naming the
 * first id it could not find.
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

import velvitro.reader.utils.widgets.SelectableCircle;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public final class CoverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThumbnailImageView cover;

  @NonNull
  public final AppCompatImageView formatIcon;

  @NonNull
  public final SelectableCircle selectedCircle;

  @NonNull
  public final AppCompatTextView title;

  private CoverItemBinding(@NonNull ConstraintLayout rootView, @NonNull ThumbnailImageView cover,
      @NonNull AppCompatImageView formatIcon, @NonNull SelectableCircle selectedCircle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.formatIcon = formatIcon;
    this.selectedCircle = selectedCircle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if the cover and format icon are present but the selected circle is absent, id still
   * holds the selected-circle id when the block is left, so that resource name ends the exception
   * message.
   */
  @NonNull
  public static CoverItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivCover;
      ThumbnailImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.ivFormat;
      AppCompatImageView formatIcon = ViewBindings.findChildViewById(rootView, id);
      if (formatIcon == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      SelectableCircle selectedCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectedCircle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout throws a ClassCastException here instead of the missing-view exception.
      return new CoverItemBinding((ConstraintLayout) rootView, cover, formatIcon, selectedCircle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
