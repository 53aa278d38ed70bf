/*
 * Binds the fragment_main_item layout, exposing three FrameLayout slots: one for an error view and
 * a main and a secondary one. inflate builds the tree and bind finds each slot by id, throwing a
 * NullPointerException naming the first missing id, then casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FragmentMainItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerErrorView;

  @NonNull
  public final FrameLayout mainFrameLayout;

  @NonNull
  public final FrameLayout secondaryFrameLayout;

  private FragmentMainItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerErrorView, @NonNull FrameLayout mainFrameLayout,
      @NonNull FrameLayout secondaryFrameLayout) {
    this.rootView = rootView;
    this.containerErrorView = containerErrorView;
    this.mainFrameLayout = mainFrameLayout;
    this.secondaryFrameLayout = secondaryFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the add is done below, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first so a break reports which of the three frames is absent.
    missingId: {
      id = R.id.container_error_view;
      FrameLayout containerErrorView = ViewBindings.findChildViewById(rootView, id);
      if (containerErrorView == null) {
        break missingId;
      }

      id = R.id.main_framelayout;
      FrameLayout mainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainFrameLayout == null) {
        break missingId;
      }

      id = R.id.secondary_framelayout;
      FrameLayout secondaryFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFrameLayout == null) {
        break missingId;
      }

      // Cast happens last; a root of another type fails with ClassCastException only after all
      // three frames were found.
      return new FragmentMainItemBinding((ConstraintLayout) rootView, containerErrorView,
          mainFrameLayout, secondaryFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
