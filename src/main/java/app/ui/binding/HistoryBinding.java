/*
 * Exposes the history fragment layout as typed fields: an app bar, a paginating recycler view, a
 * loading overlay, a skeleton placeholder and an empty-state include. inflate creates the layout
 * and passes its root to bind. bind resolves each child by id and wraps the app-bar and
 * empty-state includes in their own bindings. It builds the instance only when every lookup
 * succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public final class HistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final Guideline guideline;

  /**
   * This is a nested binding for the empty-state include, and its children are reached through
   * this object.
   */
  @NonNull
  public final EmptyStateBinding2 historyEmpty;

  @NonNull
  public final PaginationRecyclerView historyRecyclerView;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  /**
   * This field points at the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat skeletonGradient;

  private HistoryBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBarLayout,
      @NonNull Guideline guideline, @NonNull EmptyStateBinding2 historyEmpty,
      @NonNull PaginationRecyclerView historyRecyclerView,
      @NonNull NotTouchableLoadingView loadingView, @NonNull ConstraintLayout container,
      @NonNull LinearLayoutCompat skeletonGradient) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.guideline = guideline;
    this.historyEmpty = historyEmpty;
    this.historyRecyclerView = historyRecyclerView;
    this.loadingView = loadingView;
    this.container = container;
    this.skeletonGradient = skeletonGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.history_empty;
      View historyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (historyEmpty == null) {
        break missingId;
      }
      // The empty-state include is bound immediately. A view absent inside it therefore raises
      // that binding's error before the recycler view, loading view and skeleton lookups run.
      EmptyStateBinding2 binding_historyEmpty = EmptyStateBinding2.bind(historyEmpty);

      id = R.id.history_recycler_view;
      PaginationRecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById does not search the root itself. It
      // throws ClassCastException for another root type, after the loading view was already found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.skeleton_gradient;
      LinearLayoutCompat skeletonGradient = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGradient == null) {
        break missingId;
      }

      return new HistoryBinding((ConstraintLayout) rootView, binding_appBarLayout, guideline,
          binding_historyEmpty, historyRecyclerView, loadingView, container, skeletonGradient);
    }
    // id holds the last value assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
