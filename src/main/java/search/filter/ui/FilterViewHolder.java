/*
 * Shows one search filter as a RecyclerView row whose list of values opens and closes through a
 * MotionLayout transition. bind sets the title, refills the shared selectedValues list and, 150 ms
 * later, builds a FilterValuesAdapter over that list with this holder as its value listener. The
 * label and arrow run the open or close transition and set matching accessibility text. The more
 * and less buttons widen or shrink the adapter's list, while showAll puts the adapter into a
 * loading state and hands the filter to the FacetListener. Taps on values come back through
 * onValueSelected.
 */
package search.filter.ui;

import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import analytics3.AnalyticsTracker;

import app.ui.binding.SearchResultsFilterListBinding;

import search.ui.FilterListAdapter;
import search.ui.FilterValuesAdapter;
import search.ui.SearchFilterContract;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

import app.di.ServiceLocator;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FilterViewHolder extends RecyclerView.ViewHolder implements SearchFilterContract.FilterValueListener {

  private final SearchResultsFilterListBinding binding;
  private final SearchFilterContract.FacetListener listener;
  private FilterValuesAdapter adapter;
  /**
   * Kept across rebinds: bind clears and refills this instance, and each new FilterValuesAdapter
   * and onValueSelected work on it.
   */
  private final ArrayList<SearchFilterValue> selectedValues = new ArrayList<>();
  private boolean expanded = false;
  private SearchFilter filter;
  private SearchFilterValue selectedFilterValue;
  private final AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class); 

  public FilterViewHolder(SearchResultsFilterListBinding binding, SearchFilterContract.FacetListener listener) {
    super(binding.getRoot());
    this.binding = binding;
    this.listener = listener;
    // The label and the arrow both toggle. showLess is wired to the collapse-to-four handler and
    // showAll to the reload handler.
    binding.resultFilterLabel.setOnClickListener(this::onToggleClick);
    binding.arrowsDirection.setOnClickListener(this::onFacetsClick);
    binding.showMore.setOnClickListener(this::onSeeMoreClick);
    binding.showLess.setOnClickListener(this::onSeeAllClick);
    binding.showAll.setOnClickListener(this::onRefreshClick);

  }

  private void setupListDelayed(String formatFacetName) {
    setupAdapter(formatFacetName);
  }

  /**
   * When selectedFilterValue is null, the filter size is reduced to 0 or 5 before the button
   * check. A filter of 7 values gives 5, which shows only showMore unless expanded. A filter of 3
   * gives 0 and hides all buttons.
   */
  private void updateMoreButtons() {
    if (selectedFilterValue == null) {
      int size = 0;
      if (filter.getSize() > 4) {
        size = 5;
      }
      updateButtonsForCount(size);

    } else {
      hideAllButtons();
    }
  }

  private void toggleFacets() {
    // The direction comes from the current visibility of container_filters_facets: when it is not
    // VISIBLE, the ending_set to starting_set transition runs, otherwise starting_set to
    // ending_set.
    if (itemView.findViewById(R.id.container_filters_facets).getVisibility() != View.VISIBLE) {
      collapseFacets();
    } else {
      expandFacets();

    }
  }

  private void notifyFilterChanged() {
    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is no longer bound,
    // and that value is passed on as is.
    listener.onFacetSelected(filter, adapter, getAdapterPosition());
  }

  private void showSeeMoreButton() {
    binding.showAll.setVisibility(View.GONE);
    binding.showLess.setVisibility(View.GONE);
    binding.showMore.setVisibility(View.VISIBLE);
  }

  private void showSeeAllButton() {
    // showAll appears only when the adapter reports 10 or more values; showLess is always shown
    // here.
    binding.showAll.setVisibility(adapter.getFilterSize() < 10 ? View.GONE : View.VISIBLE);
    binding.showLess.setVisibility(View.VISIBLE);
    binding.showMore.setVisibility(View.GONE);
  }

  private void expandFacets() {
    binding.resultFilterLabel.setContentDescription(
        binding.getRoot().getContext().getString(R.string.STRING_LIST_SEE_MORE) + " " +
            binding.resultFilterLabel.getText().toString());

    binding.resultFilterLabel.announceForAccessibility(binding.getRoot().getContext().getString(R.string.STRING_SEARCH_TYPE_CONTRACT) + " "
        + binding.resultFilterLabel.getText().toString());

    binding.resultFilterMotion.setTransition(R.id.starting_set, R.id.ending_set);
    binding.resultFilterMotion.transitionToEnd();
    binding.resultFilterMotion.setTransitionListener(new MotionLayout.TransitionListener() {
      @Override
      public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
      }

      @Override
      public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        // After the motion ends, the list is invalidated and laid out again on later frames, so
        // the RecyclerView measures against its final bounds.
        binding.resultFilterList.post(binding.resultFilterList::invalidate);
        binding.resultFilterList.post(binding.resultFilterList::requestLayout);
      }

      @Override
      public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
      }

      @Override
      public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
      }

    });
  }

  private void collapseFacets() {
    binding.resultFilterLabel.setContentDescription(
        binding.getRoot().getContext().getString(R.string.STRING_LIST_SEE_LESS) + " " +
            binding.resultFilterLabel.getText().toString());
    binding.resultFilterLabel.announceForAccessibility(binding.getRoot().getContext().getString(R.string.STRING_SEARCH_TYPE_EXPAND) + " " +
            binding.resultFilterLabel.getText().toString());
    binding.resultFilterMotion.setTransition(R.id.ending_set, R.id.starting_set);
    binding.resultFilterMotion.transitionToStart();

  }

  /**
   * When not expanded, a count of 0 to 4 hides every button, 5 to 19 shows showMore, and 20 or
   * more shows showLess plus showAll if the adapter holds at least 10 values. When expanded, all
   * buttons stay hidden.
   */
  private void updateButtonsForCount(int count) {
    if (!expanded) {
      if (count <= 4) {//all filters are seen
        hideAllButtons();
      } else if (count < 20) {
        showSeeMoreButton();
      } else {
        showSeeAllButton();
      }
    } else {
      hideAllButtons();
    }
  }

  private void hideAllButtons() {
    binding.showAll.setVisibility(View.GONE);
    binding.showLess.setVisibility(View.GONE);
    binding.showMore.setVisibility(View.GONE);
  }

  private void setupAdapter(String formatFacetName) {
    // A fresh adapter is built on each setup, so a list widened by expandAll is not kept across
    // rebinds; read-only mode follows expanded.
    adapter = new FilterValuesAdapter(filter, selectedValues, this);
    adapter.setReadOnly(expanded);
    adapter.setFacetName(formatFacetName);
    binding.resultFilterList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    binding.resultFilterList.setAdapter(adapter);
    binding.resultFilterList.setItemAnimator(new DefaultItemAnimator());
    updateMoreButtons();
  }

  private void onToggleClick(View view) {
    toggleFacets();
  }

  private void onFacetsClick(View view) {
    toggleFacets();
  }

  private void onSeeMoreFilters() {
    adapter.expandAll();
    showSeeAllButton();
  }

  private void onSeeMoreClick(View view) {
    analytics.track("EVENT_SEE_MORE_FILTERS");
    view.post(this::onSeeMoreFilters);
  }

  private void onSeeAllFilters() {
    adapter.collapseToFour();
    showSeeMoreButton();
  }

  private void onSeeAllClick(View view) {
    analytics.track("EVENT_SEE_ALL_FILTERS");
    view.post(this::onSeeAllFilters);
  }

  private void onFiltersRefresh() {
    // The loading state is set before the FacetListener receives onFacetSelected with this
    // adapter.
    adapter.setLoading();
    notifyFilterChanged();
  }

  private void onRefreshClick(View view) {
    view.post(this::onFiltersRefresh);
  }

  /**
   * new Handler() binds to the calling thread's Looper, so this must run on a Looper thread. The
   * delayed setup reads filter, selectedValues and expanded when it fires, so a rebind within 150
   * ms builds against the newer values.
   */
  public synchronized void bind(SearchFilter filter, List<SearchFilterValue> values, String formatFacetName,
                                boolean expanded) {
    this.expanded = expanded;

    this.filter = filter;
    selectedValues.clear();
    selectedValues.addAll(values);
    // A key equal to listas_ls, ignoring case, gets the lists label; a key equal to
    // formatFacetName gets the formats label; any other key uses the filter's own title.
    if (filter.getKey().equalsIgnoreCase("listas_ls")) {
      this.binding.resultFilterLabel.setText(
          itemView.getContext().getString(R.string.LISTS_FILTER_NAME));
    } else if (filter.getKey().equalsIgnoreCase(formatFacetName))
      this.binding.resultFilterLabel.setText(
          itemView.getContext().getString(R.string.STRING_SEARCH_FORMATS));
    else
      this.binding.resultFilterLabel.setText(filter.getTitle());

    binding.resultFilterLabel.setContentDescription(
        binding.getRoot().getContext().getString(R.string.STRING_LIST_SEE_LESS) + " " +
            binding.resultFilterLabel.getText().toString());

    // Sets up the list after a short delay
    new Handler().postDelayed(() -> setupListDelayed(formatFacetName),
        150L);

  }

  @Override
  public void onValueSelected(SearchFilterValue value) {
    boolean selected;

    // Membership is toggled by equals: a value already in selectedValues is removed, otherwise it
    // is added. The analytics event depends on whether the FacetListener is a FilterListAdapter.
    if (selectedValues.contains(value)) {
      if (listener != null && listener instanceof FilterListAdapter)
        analytics.track("EVENT_REMOVE_FILTER_BAR");
      else
        analytics.track("EVENT_OPL_REMOVE_FILTER");
      selectedValues.remove(value);
    } else {
      if (listener != null && listener instanceof FilterListAdapter)
        analytics.track("SEARCH_APPLY_FILTERS");
      else
        analytics.track("EVENT_OPL_ADD_FILTER");
      selectedValues.add(value);
    }
    selected = listener.isValueSelectable(filter, value, this.getAdapterPosition());
    // Acts only when not expanded: a selectable value hides every button, otherwise the list
    // collapses and the buttons are recomputed.
    if (!expanded) {
      if (selected) {
        hideAllButtons();
      } else {
        collapseFacets();
        // getChildCount counts the rows currently attached to the RecyclerView, not all values, so
        // 6 attached rows give the showMore button.
        updateButtonsForCount(binding.resultFilterList.getChildCount());
      }
    }
  }

}
