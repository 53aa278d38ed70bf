/*
 * Shows one row per search facet, taken from the list given to setFilters minus the keys in
 * hiddenFacets, and optionally narrowed to matching values by filterFilters. The selection is the
 * map handed to the constructor, stored as is and changed in place: each facet key maps to one
 * chosen value. isValueSelectable toggles entries, onQueryChanged removes by display name, and
 * clearAllFilters empties the map; each of these ends by calling listener.onPositionChanged. After
 * filter or selection changes the selected values are pushed to the SearchFacetAdapter presenter
 * made in the constructor. In read-only mode taps go to the value adapter's listener and the
 * selection is left alone.
 */
package search.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchResultsFilterListBinding;

import search.filter.ui.FilterViewHolder;

import es.velvitro.digcomp.R;

import analytics3.AnalyticsTracker;
import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

/**
 * Lists the search filter facets and keeps track of the selected values.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterViewHolder>
        implements SearchFilterContract.FacetListener, SearchFilterContract.QueryListener {

    /**
     * Facet keys that setFilters drops. The constructor always adds the availability key, and adds
     * the ppu key only when the hiddenSimultaneousUse boolean resource is true.
     */
    protected List<String> hiddenFacets = new LinkedList<>();

    /**
     * Key handed to every FilterViewHolder.bind call; nothing in this class reassigns it.
     */
    protected String facet = "format_facet_ss";
    private final SearchFilterContract.SuggestionListener listener;
    private final boolean formatFacetsEnabled;
    private final AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
    /**
     * Null means the full allFilters list is shown. Otherwise it holds the trimmed copies built by
     * filterFilters, and both getItemCount and onBindViewHolder read it instead.
     */
    private List<SearchFilter> filteredFilters;
    private List<SearchFilter> allFilters;
    /**
     * Set through setValueAdapter; only the read-only branch of isValueSelectable uses it.
     */
    private FilterValuesAdapter valueAdapter;
    private final boolean readOnly;
    /**
     * Keyed by facet, so each facet holds at most one chosen value, and a put for a facet already
     * present replaces its value.
     */
    private Map<SearchFilter, SearchFilterValue> selectedMap;
    private SearchFacetAdapter presenter;


    /**
     * The Context comes from the ServiceLocator only to read a boolean resource. initPresenter
     * runs last, so the presenter exists before any other method can reach it.
     */
    public FilterListAdapter(String query, SearchFilterContract.SuggestionListener listener,
                             boolean formatFacetsEnabled, boolean readOnly,
                             final Map<SearchFilter, SearchFilterValue> selected) {
        this.readOnly = readOnly;
        this.listener = listener;
        this.formatFacetsEnabled = formatFacetsEnabled;
        hiddenFacets.add("availability_facet_ss");
        this.selectedMap = selected;
        Context context = ServiceLocator.inject(Context.class).getValue();
        if (context.getResources().getBoolean(R.bool.hiddenSimultaneousUse))
            hiddenFacets.add("ppu_facet_ss");
        initPresenter(query);
    }

    /**
     * Builds a new list on every call, in the map's iteration order. An empty map gives an empty
     * list.
     */
    private List<SearchFilterValue> getSelectedValues() {
        List<SearchFilterValue> selectedValues = new ArrayList<>();
        for (Map.Entry<SearchFilter, SearchFilterValue> selected : selectedMap.entrySet())
            selectedValues.add(selected.getValue());
        return selectedValues;
    }

    /**
     * The presenter gets the current selection before the rebind, so it and the rows show the same
     * state.
     */
    private void notifyFilterChanged() {
        presenter.setValues(getSelectedValues());
        notifyDataSetChanged();
    }


    /**
     * Matching is by name, not by identity, so a copy made by filterFilters still counts as
     * selected when its name matches.
     */
    private boolean isValueSelected(SearchFilterValue value) {
        for (Map.Entry<SearchFilter, SearchFilterValue> selected : selectedMap.entrySet())
            if (selected.getValue().getName().equals(value.getName()))
                return true;
        return false;
    }

    @Override
    public void onQueryChanged(final String query) {
        // Compares display names ignoring case. When several entries match, the last one in
        // iteration order is removed. The analytics event and the reset to position 0 happen even
        // when nothing matched.
        SearchFilter facet = null;
        for (Map.Entry<SearchFilter, SearchFilterValue> selected : selectedMap.entrySet())
            if (selected.getValue().getDisplayName().equalsIgnoreCase(query))
                facet = selected.getKey();

        selectedMap.remove(facet);
        analytics.trackEvent("EVENT_REMOVE_FILTER_RESULTS");
        listener.onPositionChanged(0);
    }

    @Override
    public void onFacetSelected(final SearchFilter filter, final FilterValuesAdapter valueAdapter,
                                final int position) {
        // The theme facet goes to the history callback, which gets only the title. Every other
        // facet goes to the suggestion callback, which also gets the key.
        if (filter.getKey().equals("thema_facet_ss"))
            listener.onHistoryItemClicked(filter.getTitle(), valueAdapter, position);
        else
            listener.onSuggestionClicked(filter.getKey(), filter.getTitle(), valueAdapter, position);
    }

    @Override
    public boolean isValueSelectable(SearchFilter searchFilter, SearchFilterValue filterValue,
                                     int position) {

        // In read-only mode the selection never changes. The tap is forwarded to the value
        // adapter's listener when one is set, and false is returned.
        if (readOnly) {
            if (valueAdapter != null)
                valueAdapter.listener.onValueSelected(filterValue);
            return false;
        }

        // Deselecting goes through onQueryChanged, which matches on display name and also calls
        // onPositionChanged(0). A deselect therefore reaches the listener twice: first with 0,
        // then with position.
        if (isValueSelected(filterValue))
            onQueryChanged(filterValue.getName());
        else
            selectedMap.put(searchFilter, filterValue);

        presenter.setValues(getSelectedValues());
        listener.onPositionChanged(position);
        // Checks again after the toggle, so the result is the new state: true right after a put,
        // false after a removal.
        return isValueSelected(filterValue);
    }

    @Override
    public int getItemCount() {
        return filteredFilters==null?allFilters.size():filteredFilters.size();
    }

    /**
     * Returns to the full list. filterFilters with an empty query only refills the list and leaves
     * it non-null.
     */
    public void resetFilteredFilters() {
        filteredFilters = null;
        notifyDataSetChanged();
    }

    public FilterValuesAdapter getValueAdapter() {
        return valueAdapter;
    }

    /**
     * Makes one new single-value SearchFilter per map entry. For example, two selected facets give
     * two filters, each holding its one chosen value.
     */
    public List<SearchFilter> getSelectedFilters() {
        List<SearchFilter> selectedFilters = new ArrayList<>();
        for (Map.Entry<SearchFilter, SearchFilterValue> selected : selectedMap.entrySet())
            selectedFilters.add(new SearchFilter(selected.getKey().getTitle(), selected.getKey().getKey(),
                    new SearchFilterValue[]{selected.getValue()}));
        return selectedFilters;
    }

    public boolean hasSelection() {
        return selectedMap.size()>0;
    }

    /**
     * Keeps the input order and drops hidden keys. For example, [format, availability, idioma]
     * becomes [format, idioma]. filteredFilters is left as it was, so an active text filter keeps
     * being shown.
     */
    public void setFilters(List<SearchFilter> filters) {
        this.allFilters = new ArrayList<>();
        for (SearchFilter filter : filters) {
            if (!hiddenFacets.contains(filter.getKey())) {
                if (filter.getKey().equals("format_facet_ss")) {
                    allFilters.add(filter);
                } else {
                    allFilters.add(filter);
                }
            }
        }

        notifyFilterChanged();
    }

    /**
     * Only the listener is told (position 0). Neither the presenter nor this adapter is notified
     * here.
     */
    public void clearAllFilters() {
        analytics.trackEvent("EVENT_REMOVE_ALL_FILTERS");
        selectedMap.clear();
        listener.onPositionChanged(0);
    }

    /**
     * Replaces any existing presenter. The query goes both to its constructor and to setQuery.
     */
    public void initPresenter(final String query) {
        presenter = new SearchFacetAdapter(query, this, formatFacetsEnabled);
        presenter.setQuery(query);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterFilters(String query) {
        // An empty query shows every facet. If a filtered list exists it is refilled with all
        // filters; if it does not, it stays null.
        if (query.isEmpty()) {
            if (filteredFilters!=null) {
                filteredFilters.clear();
                filteredFilters.addAll(allFilters);
            }
        } else {
            // Matching is case-insensitive with Locale.ROOT: the theme facet is matched on the
            // value note, every other facet on the value name. For example, "ENG" matches
            // "English". Facets with no matching value are left out.
            filteredFilters = new ArrayList<>();
            for (SearchFilter filter : allFilters) {
                List<SearchFilterValue> values = new ArrayList<>();
                for (SearchFilterValue value : filter.getValues()) {
                    String content = filter.getKey().equals("thema_facet_ss") ?
                            value.getNote() : value.getName();
                    if (content.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                        values.add(new SearchFilterValue(value.getName(),
                                value.getNote(),
                                value.getSubtitle(),
                                value.getCount(),
                                value.getChildren()));
                    }
                }

                if (!values.isEmpty()) {
                    SearchFilter filteredCopy = new SearchFilter();
                    filteredCopy.setKey(filter.getKey());
                    filteredCopy.setTitle(filter.getTitle());
                    filteredCopy.setValues(values);
                    filteredFilters.add(filteredCopy);
                }
            }
        }

        notifyFilterChanged();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // A fresh selected-value list is built for each bind, so every row sees the current map.
        if (filteredFilters!=null)
            holder.bind(filteredFilters.get(position), getSelectedValues(), facet, readOnly);
        else
            holder.bind(allFilters.get(position), getSelectedValues(), facet, readOnly);
    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        SearchResultsFilterListBinding itemBinding = SearchResultsFilterListBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FilterViewHolder(itemBinding, this);
    }

    /**
     * The constructor already made a presenter, so this returns it. formatFacets only matters when
     * no presenter exists yet.
     */
    public SearchFacetAdapter getPresenter(final boolean formatFacets) {
        if (presenter == null)
            presenter = new SearchFacetAdapter("", this, formatFacets);
        return presenter;
    }

    public void setValueAdapter(FilterValuesAdapter adapter) {
        this.valueAdapter = adapter;
    }

    /**
     * Changes only the map: neither the presenter nor the rows are notified. It replaces any value
     * already held for that facet.
     */
    public void addSelection(SearchFilter fromFilter, SearchFilterValue selected) {
        selectedMap.put(fromFilter, selected);
    }
}
