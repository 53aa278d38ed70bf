/*
 * Binds an existing view whose root is a ConstraintLayout and exposes its catalog list. bind finds
 * the list by id rvCatalog, throwing a NullPointerException naming that id if absent, then casts
 * the root; there is no inflate here, so callers must already hold the inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class RvCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named recyclerView, but filled from the view with id rvCatalog.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private RvCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCatalog) {
    this.rootView = rootView;
    this.recyclerView = rvCatalog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCatalogBinding bind(@NonNull View rootView) {
    int id = R.id.rvCatalog;
    RecyclerView rvCatalog = ViewBindings.findChildViewById(rootView, id);
    if (rvCatalog == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A non-ConstraintLayout root throws ClassCastException here, only after the list was found.
    return new RvCatalogBinding((ConstraintLayout) rootView, rvCatalog);
  }
}
