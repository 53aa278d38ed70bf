/*
 * Pages through the search facets with ViewPager2: one page per facet, plus a leading results page
 * when the given SearchFilterAdapter has items. The facet list, the results adapter, the contract
 * and hasResults are static, so the framework-created FilterPageFragment reads them without
 * holding a pager reference. Building a new pager overwrites these fields for all pages. Each page
 * stores its adapter position under "searchFilter", and getFilterIndex turns it back into a facet
 * index. Facet pages show a read-only FilterValuesAdapter whose taps go to onFilterValueSelected,
 * and a scroll listener asks once for more values.
 */
package search.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

import app.di.ServiceLocator;
import analytics3.AnalyticsTracker;
import compat.ColorResolver;
import androidx.recyclerview.widget.LinearLayoutManager;

public class FilterPagerAdapter extends FragmentStateAdapter {
    /**
     * Static and reset by every constructor call. It shifts every position-to-facet mapping by
     * one.
     */
    private static boolean hasResults;
    private String title;
    static List<SearchFilter> filters = new ArrayList<>();
    /**
     * Fragments by adapter position. Only createFragment fills it, so it has entries only for
     * pages the pager has created.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    static SearchFilterAdapter valueAdapter;
    static SearchFilterContract searchActions;

    public FilterPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                              List<SearchFilter> aFilters, SearchFilterAdapter aValueAdapter, final String searchTitle,
                              SearchFilterContract actions) {
        super(fragmentManager, lifecycle);
        filters = aFilters;
        hasResults = aValueAdapter != null && aValueAdapter.getItemCount() > 0;
        if (hasResults)
            title = searchTitle;
        valueAdapter = aValueAdapter;
        searchActions = actions;
    }

    /**
     * Takes a facet index and adds one when the results page leads. For example, facet 0 becomes
     * position 1. Returns null for a page not yet created.
     */
    public FilterPageFragment getFragmentAt(int position) {
        return (FilterPageFragment) fragments.get(hasResults?position + 1:position, null);
    }

    /**
     * With results, position 0 shows the search title and position n shows facet n-1.
     */
    public CharSequence getPageTitle(int position) {
        if (hasResults) {
            if (position == 0)
                return title;
            else
                return filters.get(position - 1).getTitle();
        } else
            return filters.get(position).getTitle();
    }

    @Override
    public int getItemCount() {
        return hasResults?filters.size() + 1:filters.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position passed in the arguments is all the fragment gets. It reads the static
        // fields to find its data.
        Fragment fragment = new FilterPageFragment();
        Bundle args = new Bundle();
        args.putInt("searchFilter", position);
        fragment.setArguments(args);
        fragments.put(position, fragment);
        return fragment;
    }

    public static class FilterPageFragment extends Fragment
            implements SearchFilterContract.FilterValueListener {

        FilterValuesAdapter filterValuesAdapter;
        private RecyclerView.OnScrollListener scrollListener;

        /**
         * Missing arguments count as tab 0. With results, tab 3 maps to facet 2; tab 0 is the
         * results page and also maps to 0.
         */
        private int getFilterIndex() {
            int tabSelected = getArguments() != null?getArguments().getInt("searchFilter"):0;

            if (!hasResults)
                return tabSelected;
            return tabSelected == 0?0:tabSelected - 1;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_recycle_view_pager, container, false);
        }

        @Override
        public void onValueSelected(SearchFilterValue filterValue) {
            // Reports the value against the facet for this page. The analytics event is chosen by
            // the value's checked flag, which FilterValuesAdapter sets on every bound format
            // value.
            searchActions.onFilterValueSelected(filters.get(getFilterIndex()), filterValue);
            AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
            if(filterValue.isChecked())
                analytics.trackEvent("EVENT_SEARCH_BY_FORMAT_FILTER");
            else
                analytics.trackEvent("EVENT_SEARCH_BY_FILTER");
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            RecyclerView recyclerView = view.findViewById(R.id.recycleSearch);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The raw tab position, used only to spot the results page.
            final int position = getArguments()!=null?getArguments().getInt("searchFilter"):0;

            // Requests the next page of values once the user scrolls down a full page
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(@NonNull RecyclerView scrolledView, int dx, int dy) {

                    // Any value count other than 50 removes the listener without sending a
                    // request. With exactly 50, the first scroll where dy is above 5 px asks for
                    // more through onValueChanged and then removes the listener. Each view
                    // therefore sends at most one request.
                    if (filters.get(getFilterIndex()).getValues().size()!=50) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        return;
                    } else if (dy > 5) {
                        searchActions.onValueChanged(filters.get(getFilterIndex()).getKey(),
                                getFilterIndex());
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    super.onScrolled(scrolledView, dx, dy);
                }
            };


            // The results page shows the shared static results adapter with a line divider.
            if (hasResults && position == 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                recyclerView.setAdapter(valueAdapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                DividerItemDecoration decoration = new DividerItemDecoration(requireContext(),
                        DividerItemDecoration.VERTICAL);
                decoration.setDrawable(ColorResolver.getDrawable(requireContext(), R.drawable.line_divider));
                recyclerView.addItemDecoration(decoration);
            } else if (filters.size() > 0) {
                // No selection list is passed. Read-only mode means bind never asks for one, and
                // taps come back to this fragment.
                filterValuesAdapter = new FilterValuesAdapter(filters.get(getFilterIndex()), null, this);
                filterValuesAdapter.setReadOnly(true);
                recyclerView.setAdapter(filterValuesAdapter);
                recyclerView.addOnScrollListener(scrollListener);
            }
        }

        /**
         * Works only on a facet page whose view has been created, since onViewCreated makes the
         * adapter.
         */
        public void setFilter(SearchFilter filter) {
            filterValuesAdapter.updateFilter(filter);
        }
    }
}
