/*
 * Inflates the challenge history layout and binds its loading overlay and paginated list into one
 * object whose root is a ConstraintLayout. inflate always inflates detached, adds the view itself
 * when asked, then hands the result to bind. bind resolves both required children or throws naming
 * the first one it cannot find. Callers that already have the view call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public final class HistoryChallengesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final PaginationRecyclerView challengesList;

  private HistoryChallengesBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotTouchableLoadingView loadingView, @NonNull PaginationRecyclerView rvChallenges) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.challengesList = rvChallenges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the inflated layout's own root rather than the parent, which
    // bind needs to cast and search; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_history_challenges, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryChallengesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvChallenges;
      PaginationRecyclerView rvChallenges = ViewBindings.findChildViewById(rootView, id);
      if (rvChallenges == null) {
        break missingId;
      }

      return new HistoryChallengesBinding((ConstraintLayout) rootView, loadingView, rvChallenges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
