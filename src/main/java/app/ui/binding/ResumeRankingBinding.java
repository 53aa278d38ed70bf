/*
 * Binds the ranking summary screen under a ConstraintLayout root: a global ranking frame, a
 * monthly ranking frame and a loading overlay. inflate builds the layout and calls bind. bind
 * resolves the three children in that order and throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.gamification.view.widget.RankingGlobalFrame;
import velvitro.reader.gamification.view.widget.RankingMonthFrame;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResumeRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the constructor parameter rankingGlobal. The field and parameter names differ, as
   * they do for frameRankingMonth.
   */
  @NonNull
  public final RankingGlobalFrame frameRankingGlobal;

  @NonNull
  public final RankingMonthFrame frameRankingMonth;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  private ResumeRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RankingGlobalFrame rankingGlobal, @NonNull RankingMonthFrame rankingMonth,
      @NonNull NotTouchableLoadingView loadingView) {
    this.rootView = rootView;
    this.frameRankingGlobal = rankingGlobal;
    this.frameRankingMonth = rankingMonth;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters. Attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_resume_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeRankingBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.frameRankingGlobal;
      RankingGlobalFrame rankingGlobal = ViewBindings.findChildViewById(rootView, id);
      if (rankingGlobal == null) {
        break missingId;
      }

      id = R.id.frameRankingMonth;
      RankingMonthFrame rankingMonth = ViewBindings.findChildViewById(rootView, id);
      if (rankingMonth == null) {
        break missingId;
      }

      // Uses the id name loading_view, as the recover-password screen does. The lookup searches
      // only beneath this root, so it finds this layout's overlay.
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // All three children were found. A root that is not a ConstraintLayout makes this cast throw
      // ClassCastException.
      return new ResumeRankingBinding((ConstraintLayout) rootView, rankingGlobal, rankingMonth,
          loadingView);
    }
    // If both ranking frames are missing, the message names frameRankingGlobal, the first one
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
