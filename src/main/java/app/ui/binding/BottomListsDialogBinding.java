/*
 * Gives typed access to the views of the custom_bottom_lists_dialog layout. inflate builds the
 * view tree and passes it to bind. bind looks up each required child by id and either returns a
 * binding that holds all of them, or throws naming the first id it could not find. The root must
 * itself be a LinearLayoutCompat, and it is also exposed as the layout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class BottomListsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object that getRoot returns: bind casts the root instead of searching for a child.
   */
  @NonNull
  public final LinearLayoutCompat layout;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView addListLabel;

  @NonNull
  public final AppCompatTextView promptSaveLabel;

  @NonNull
  public final View separator;

  private BottomListsDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layout, @NonNull AppCompatImageView closeImage,
      @NonNull RecyclerView list, @NonNull AppCompatTextView addListLabel,
      @NonNull AppCompatTextView promptSaveLabel, @NonNull View separator) {
    this.rootView = rootView;
    this.layout = layout;
    this.closeImage = closeImage;
    this.list = list;
    this.addListLabel = addListLabel;
    this.promptSaveLabel = promptSaveLabel;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomListsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the call returns the new root rather than the
    // parent, while the parent still supplies layout parameters. Attaching is then done by hand,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_bottom_lists_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomListsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // instead of the missing-view exception.
      LinearLayoutCompat layout = (LinearLayoutCompat) rootView;

      id = R.id.imgClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvAddList;
      AppCompatTextView addListLabel = ViewBindings.findChildViewById(rootView, id);
      if (addListLabel == null) {
        break missingId;
      }

      id = R.id.tvPromptSaveList;
      AppCompatTextView promptSaveLabel = ViewBindings.findChildViewById(rootView, id);
      if (promptSaveLabel == null) {
        break missingId;
      }

      id = R.id.viewSeparate1;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new BottomListsDialogBinding((LinearLayoutCompat) rootView, layout, closeImage, list,
          addListLabel, promptSaveLabel, separator);
    }
    // After a break, id still holds the id of the lookup that failed. For example, a tree without
    // rvList gives a message ending in ":id/rvList", because getResourceName returns the package,
    // type and entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
