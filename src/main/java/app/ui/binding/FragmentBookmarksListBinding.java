/*
 * Wraps the fragment_bookmarks_list layout, whose root view is itself the RecyclerView. The
 * binding's one child field therefore points at the same object as getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

public final class FragmentBookmarksListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBookmarksListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksListBinding bind(@NonNull View rootView) {
    // Even though the parameter is marked NonNull, a null view is rejected here with a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is cast directly. A root that is not a RecyclerView
    // throws ClassCastException instead of the missing-id exception.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentBookmarksListBinding((RecyclerView) rootView, recyclerView);
  }
}
