/*
 * Binds fragment_select_library_list, a ConstraintLayout holding an app bar, a toolbar, an edit
 * text and a RecyclerView, all required. The one-argument inflate delegates with no parent, and
 * inflate hands the new tree to bind. bind checks the four ids in order, returning a binding or
 * throwing with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.velvitro.digcomp.R;

public final class LibrarySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Held as the material AppBarLayout itself, not wrapped in a nested binding.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private LibrarySelectBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatEditText editText, @NonNull RecyclerView list, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.editText = editText;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LibrarySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the tree comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LibrarySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_library_list, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LibrarySelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The view type comes from the assignment, so a view with this id that is not an
      // AppBarLayout throws ClassCastException rather than breaking.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.idEditText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LibrarySelectBinding((ConstraintLayout) rootView, appBarLayout, editText, list,
          toolbar);
    }
    // Only reached through a break; for instance, a layout lacking the list id reaches here with
    // id equal to R.id.list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
