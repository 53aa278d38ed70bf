/*
 * Holds typed references to the views of the fragment_bookshelf layout. inflate builds the view
 * tree, may add it to a parent, and hands it to bind. bind finds each required child and wraps the
 * app bar and empty view subtrees in their own bindings. A missing child stops construction with a
 * NullPointerException naming that view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookshelfBinding implements ViewBinding {
  /**
   * The same object as rootLayout. Both are filled from rootView in bind, and getRoot returns this
   * field.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayoutCompat skeletonGradient;

  private BookshelfBinding(@NonNull ConstraintLayout root, @NonNull AppBarBinding appBar,
      @NonNull ConstraintLayout rootLayout, @NonNull EmptyViewBinding emptyView,
      @NonNull Guideline guideline, @NonNull RecyclerView rvList,
      @NonNull LinearLayoutCompat skeletonGradient) {
    this.root = root;
    this.appBar = appBar;
    this.rootLayout = rootLayout;
    this.emptyView = emptyView;
    this.guideline = guideline;
    this.rvList = rvList;
    this.skeletonGradient = skeletonGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself, yet passing parent still gives the root its layout
    // params. Attaching is done below with addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its resource ID into id before searching. A break out of this labeled block
    // therefore leaves id on the first absent view, in the order checked below.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Nested binding for the app bar subtree. AppBarBinding.bind applies its own checks to that
      // subtree.
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      // The root itself serves as rootLayout. The cast throws ClassCastException if the inflated
      // root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      EmptyViewBinding emptyView_ = EmptyViewBinding.bind(emptyView);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.skeleton_gradient;
      LinearLayoutCompat skeletonGradient = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGradient == null) {
        break missingId;
      }

      return new BookshelfBinding(rootLayout, appBar, rootLayout, emptyView_, guideline, rvList,
          skeletonGradient);
    }
    // Reached only through a break. It turns the failing ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
