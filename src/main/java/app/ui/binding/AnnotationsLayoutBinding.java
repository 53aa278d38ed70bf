/*
 * Wraps an inflated annotations layout so callers reach its bookmark list, its root container and
 * a nested sections view through typed fields instead of repeated lookups. inflate builds the view
 * tree and hands it to bind, which resolves each required child by id and throws if any is absent.
 * The finished object holds only these final references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class AnnotationsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookmarksList;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final SectionsBinding emptyList;

  private AnnotationsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookmarksList, @NonNull ConstraintLayout layout,
      @NonNull SectionsBinding emptyList) {
    this.rootView = rootView;
    this.bookmarksList = bookmarksList;
    this.layout = layout;
    this.emptyList = emptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnotationsLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being searched at each step, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.bookmarksListView;
      RecyclerView bookmarksList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksList == null) {
        break missingId;
      }

      // layout is the root itself, cast rather than searched, so layout and getRoot() return the
      // same object; a root that is not a ConstraintLayout fails here with ClassCastException
      // instead of the missing-view error.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = R.id.vwEmptyList;
      View vwEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (vwEmptyList == null) {
        break missingId;
      }
      SectionsBinding emptyList = SectionsBinding.bind(vwEmptyList);

      return new AnnotationsLayoutBinding((ConstraintLayout) rootView, bookmarksList, layout,
          emptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AnnotationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_annotations_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
