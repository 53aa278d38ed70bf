/*
 * Gives typed access to the views of the search_results_filter_list_layout. inflate creates the
 * tree and passes it to bind. bind requires eight children, found by their snake_case ids and held
 * in camelCase fields, and stops at the first missing one with an exception that names it. The
 * root is cast to NestedScrollView only after every lookup has succeeded, and it is exposed
 * through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class SearchResultsFilterListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView arrowsDirection;

  @NonNull
  public final LinearLayout filtersContainer;

  @NonNull
  public final AppCompatTextView resultFilterLabel;

  @NonNull
  public final RecyclerView resultFilterList;

  @NonNull
  public final MotionLayout resultFilterMotion;

  @NonNull
  public final AppCompatTextView showAll;

  @NonNull
  public final AppCompatTextView showLess;

  @NonNull
  public final AppCompatTextView showMore;

  /**
   * Four parameters are AppCompatTextView (resultFilterLabel, showAll, showLess, showMore), so
   * swapping two of them in the call from bind would still compile. The order in bind must match
   * this signature.
   */
  private SearchResultsFilterListBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView arrowsDirection, @NonNull LinearLayout filtersContainer,
      @NonNull AppCompatTextView resultFilterLabel, @NonNull RecyclerView resultFilterList,
      @NonNull MotionLayout resultFilterMotion, @NonNull AppCompatTextView showAll,
      @NonNull AppCompatTextView showLess, @NonNull AppCompatTextView showMore) {
    this.rootView = rootView;
    this.arrowsDirection = arrowsDirection;
    this.filtersContainer = filtersContainer;
    this.resultFilterLabel = resultFilterLabel;
    this.resultFilterList = resultFilterList;
    this.resultFilterMotion = resultFilterMotion;
    this.showAll = showAll;
    this.showLess = showLess;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_results_filter_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsFilterListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break id names exactly the child
      // that was not found.
      id = R.id.arrows_direction;
      AppCompatImageView arrowsDirection = ViewBindings.findChildViewById(rootView, id);
      if (arrowsDirection == null) {
        break missingId;
      }

      // The container_filters_facets id is held in filtersContainer, and it must name a
      // LinearLayout.
      id = R.id.container_filters_facets;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.label_result_filter;
      AppCompatTextView resultFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (resultFilterLabel == null) {
        break missingId;
      }

      id = R.id.recycler_result_filter;
      RecyclerView resultFilterList = ViewBindings.findChildViewById(rootView, id);
      if (resultFilterList == null) {
        break missingId;
      }

      id = R.id.search_result_filter_list_item_view;
      // This id must name a MotionLayout among the root's descendants. A child of another type
      // fails with ClassCastException at this assignment, not with the missing-view message.
      MotionLayout resultFilterMotion = ViewBindings.findChildViewById(rootView, id);
      if (resultFilterMotion == null) {
        break missingId;
      }

      id = R.id.show_all;
      AppCompatTextView showAll = ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.show_less;
      AppCompatTextView showLess = ViewBindings.findChildViewById(rootView, id);
      if (showLess == null) {
        break missingId;
      }

      id = R.id.show_more;
      AppCompatTextView showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all eight children were found.
      return new SearchResultsFilterListBinding((NestedScrollView) rootView, arrowsDirection,
          filtersContainer, resultFilterLabel, resultFilterList, resultFilterMotion, showAll,
          showLess, showMore);
    }
    // For example, a tree lacking show_more gives a message ending in ":id/show_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
