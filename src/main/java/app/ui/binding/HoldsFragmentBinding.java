/*
 * Binds the holds screen from its ConstraintLayout root, which holds a list, a loading view and
 * two included layouts, each wrapped in its own binding object. inflate creates the view and
 * passes it to bind. bind checks four child IDs in order and hands the two included roots to
 * AppBarBinding.bind and EmptyViewBinding.bind. It throws a NullPointerException naming the first
 * missing ID. The root is exposed through both getRoot and the container field.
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

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/**
 * View binding for <code>fragment_holds</code> layout.
 */
public final class HoldsFragmentBinding implements ViewBinding {

  /** Root view of this binding. */
  @NonNull private final ConstraintLayout rootLayout;

  /** View ID: appBarLayout */
  @NonNull public final AppBarBinding appBar;

  /** View ID: hold_empty */
  @NonNull public final EmptyViewBinding emptyState;

  /** View ID: hold_recycler_view */
  @NonNull public final RecyclerView holdRecyclerView;

  /** View ID: loading_view */
  @NonNull public final NotTouchableLoadingView loadingView;

  /** The root view itself, exposed publicly. */
  @NonNull public final ConstraintLayout container;

  private HoldsFragmentBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppBarBinding appBar,
      @NonNull EmptyViewBinding emptyState, @NonNull RecyclerView holdRecyclerView,
      @NonNull NotTouchableLoadingView loadingView, @NonNull ConstraintLayout container) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.emptyState = emptyState;
    this.holdRecyclerView = holdRecyclerView;
    this.loadingView = loadingView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static HoldsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind requires; parent still
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_holds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoldsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The included layout's root is found as a plain View and then wrapped by
      // AppBarBinding.bind, which runs before hold_empty is looked up.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      id = R.id.hold_empty;
      View holdEmpty = ViewBindings.findChildViewById(rootView, id);
      if (holdEmpty == null) {
        break missingId;
      }
      // The field stores this nested binding, not the raw view, so callers reach the included
      // layout's views through emptyState.
      EmptyViewBinding emptyState = EmptyViewBinding.bind(holdEmpty);

      id = R.id.hold_recycler_view;
      RecyclerView holdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (holdRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Same object as the root passed to the constructor; the cast needs no lookup, so id still
      // names loading_view at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HoldsFragmentBinding((ConstraintLayout) rootView, appBar, emptyState,
          holdRecyclerView, loadingView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
