package velvitro.reader.search.view.searchResult;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchResultBinding;
import es.velvitro.digcomp.R;
import search.presenter.SearchResultsPresenter;
import search.ui.SearchResultsAdapter;
import searchview.SearchView;
import util.AppUtils;

/**
 * The results list of a search (R.layout.fragment_search_result), shown by SearchResultFragment in
 * its secondary pane: the result records page by page, the applied filters above them and the
 * filter panel (SearchFiltersFragment) in the end drawer. It works on the presenter of its parent,
 * which must be a searchview.SearchView.
 */
public class SearchResultListFragment extends Fragment
        implements SearchResultView.SearchStateView, SearchFiltersFragment.SearchFiltersCallback {

    private static final int MENU_FILTERS = 1;

    private SearchResultBinding binding;
    private final SearchFiltersFragment filtersFragment = SearchFiltersFragment.newInstance(this);

    /** Sort asked for before the list could run it; run once the view exists. */
    private Pair<String, String> pendingSort;
    private Pair<String, String> currentSort = new Pair<>("", "");

    private boolean filterButtonVisible = false;
    private int filterCount = 0;

    public static SearchResultListFragment newInstance() {
        return new SearchResultListFragment();
    }

    private SearchResultsPresenter getPresenter() {
        return getParentFragment() instanceof SearchView
                ? ((SearchView) getParentFragment()).getPresenter() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchResultBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This pane's toolbar is the one on screen; the parent's title goes to it.
        ((AppCompatActivity) requireActivity()).setSupportActionBar(binding.appBar.toolbar);

        SearchResultsPresenter presenter = getPresenter();
        if (presenter != null) {
            setupResults(presenter);
            setupFacets(presenter);
        }
        if (!filtersFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.filterContainer, filtersFragment)
                    .commit();
        }
        if (pendingSort != null) {
            Pair<String, String> sort = pendingSort;
            pendingSort = null;
            selectSort(sort);
        }
    }

    private void setupResults(SearchResultsPresenter presenter) {
        SearchResultsAdapter adapter = presenter.getPresenter();
        if (adapter == null) {
            return;
        }
        // Results handed over already loaded never reach the presenter's onCountResults: the
        // filters button shows for them here.
        filterButtonVisible = adapter.getItemCount() > 0;
        int spanCount = AppUtils.isTablet() ? 6 : 3;
        adapter.setSpanCount(spanCount);
        binding.searchResultsList.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        binding.searchResultsList.setAdapter(adapter);
        adapter.applySpanLookup(binding.searchResultsList);
        // The next page is asked for when the last row comes into view; the presenter ignores the
        // call when the last page was short or that offset is already loaded.
        binding.searchResultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && layoutManager != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadNextPage(adapter.getItemCount());
                }
            }
        });
    }

    private void setupFacets(SearchResultsPresenter presenter) {
        if (presenter.getFilterPresenter() == null) {
            return;
        }
        binding.facetsList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.facetsList.setAdapter(presenter.getResultsAdapter());
    }

    /** Sorts the results by the pair's field and order; run again from the first page. */
    public void selectSort(Pair<String, String> order) {
        SearchResultsPresenter presenter = getPresenter();
        if (binding == null || presenter == null) {
            pendingSort = order;
            return;
        }
        currentSort = order;
        presenter.onSortSelected(order.first, order.second);
    }

    /**
     * Shows the results again: with reload the search runs again from the first page under the
     * current sort, otherwise the rows are only bound again.
     */
    public void refresh(boolean rebind, boolean reload) {
        SearchResultsPresenter presenter = getPresenter();
        if (binding == null || presenter == null) {
            return;
        }
        if (reload) {
            presenter.onSortSelected(currentSort.first, currentSort.second);
        } else if (rebind && presenter.getPresenter() != null) {
            presenter.getPresenter().notifyDataSetChanged();
        }
    }

    public void clearFilters() {
        SearchResultsPresenter presenter = getPresenter();
        if (presenter != null && presenter.getFilterPresenter() != null) {
            presenter.getFilterPresenter().clearAllFilters();
        }
    }

    /** The filters button reads "Filters (count)" while filters are applied. */
    public void updateFilterCount(int count) {
        filterCount = count;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public SearchResultView.FilterView getFilterView() {
        return filtersFragment;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        String title = getString(R.string.STRING_SEARCH_FILTERS_TITLE);
        if (filterCount > 0) {
            title = title + " (" + filterCount + ")";
        }
        MenuItem item = menu.add(Menu.NONE, MENU_FILTERS, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(filterButtonVisible);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == MENU_FILTERS && binding != null) {
            binding.drawer.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        binding.searchResultsList.clearOnScrollListeners();
        binding.searchResultsList.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }

    // SearchResultView.SearchStateView

    @Override
    public void setFilterButtonVisible(boolean visible) {
        filterButtonVisible = visible;
        if (getActivity() != null) {
            getActivity().runOnUiThread(getActivity()::invalidateOptionsMenu);
        }
    }

    /** The loading view covers the list while a first page loads. */
    @Override
    public void setProgressState(boolean loaded, boolean firstPage) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (binding != null) {
                binding.loadingView.setVisibility(!loaded && firstPage ? View.VISIBLE : View.GONE);
            }
        });
    }

    // SearchFiltersFragment.SearchFiltersCallback

    @Override
    public void onResetFilters() {
        clearFilters();
    }

    @Override
    public void onApplyFilters() {
        if (binding != null) {
            binding.drawer.closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public RecyclerView.Adapter getFilterAdapter() {
        SearchResultsPresenter presenter = getPresenter();
        return presenter == null ? null : presenter.getFilterPresenter();
    }

    /**
     * All titles (true) or only the available ones; the presenter adds the availability facet only
     * when it is told false.
     */
    @Override
    public void onShowAllChanged(boolean showAll) {
        SearchResultsPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setAvailabilityOnly(showAll);
        }
    }

    @Override
    public boolean hasAvailabilityOptions() {
        SearchResultsPresenter presenter = getPresenter();
        return presenter != null && presenter.isOnlineSearch();
    }
}
