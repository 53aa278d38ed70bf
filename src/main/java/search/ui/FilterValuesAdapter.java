/*
 * Lists the values of one SearchFilter. Rows are format rows when the filter key equals facetName
 * (by default the format facet) and plain rows otherwise. Outside read-only mode, the row count is
 * capped by visibleCount, which expandAll, collapseToFour and updateFilter change. filterValues
 * builds filteredValues, which bind and count use in place of the filter's values until
 * resetFilter clears it. A tap reads the value from the row tag and passes it to the listener; the
 * checked state comes from the selection list given at construction, matched by name.
 */
package search.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import search.filter.ui.FilterFormatHolder;
import search.filter.ui.FilterValueHolder;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

import app.preferences.PreferencesManager;
import util.AppUtils;
import app.di.ServiceLocator;

public class FilterValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so FilterListAdapter can call it directly in read-only mode.
     */
    public final SearchFilterContract.FilterValueListener listener;
    /**
     * May be null, as the pager passes null. It is read only when the adapter is not read-only.
     */
    private final List<SearchFilterValue> selectedValues;
    private final PreferencesManager formatHelper;
    /**
     * Null means no text filter is active.
     */
    private List<SearchFilterValue> filteredValues = null;
    private SearchFilter filter;
    private FilterAdapterCallback callback;
    private boolean isLoading;
    private RecyclerView recyclerView;
    /**
     * Starts collapsed at 4 rows.
     */
    private int visibleCount = 4;
    private final int lastPosition = -1;
    private boolean readOnly = false;
    private String facetName = "format_facet_ss";

    public FilterValuesAdapter(SearchFilter filter, List<SearchFilterValue> selectedValues, SearchFilterContract.FilterValueListener listener) {
        formatHelper = ServiceLocator.inject(PreferencesManager.class).getValue();
        this.filter = filter;
        this.selectedValues = selectedValues;
        this.listener = listener;
    }

    private String getFacetName() {
        return facetName;
    }

    private boolean isSelected(SearchFilterValue filterValue) {
        for (SearchFilterValue filterOption : selectedValues) {
            if (filterOption.getName().equals(filterValue.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The value comes from the tag set at bind time, so the listener gets whatever value the row
     * shows, filtered copies included.
     */
    private void onValueClicked(RecyclerView.ViewHolder holder, View view) {
        SearchFilterValue selectedValue = (SearchFilterValue) holder.itemView.getTag();
        listener.onValueSelected(selectedValue);
    }

    /**
     * Shows up to 20 rows: a filter of 35 values shows 20, one of 8 shows 8. Focus is posted so
     * that it runs after the new rows are laid out. The adapter must already be attached.
     */
    public void expandAll() {
        isLoading = false;
        visibleCount = Math.min(filter.getSize(), 20);
        notifyDataSetChanged();
        recyclerView.post(() -> focusFifthItem());
    }

    /**
     * A null argument keeps the current filter. All values become visible, and filteredValues is
     * left as it was.
     */
    public void updateFilter(SearchFilter searchFilter) {
        if (searchFilter != null) {
            filter = searchFilter;
        }

        visibleCount = filter.getSize();
        notifyDataSetChanged();
    }

    /**
     * Gets null when that row is not laid out, in which case nothing takes focus.
     */
    private void focusFirstItem() {
        RecyclerView.ViewHolder holderToFocus = recyclerView.findViewHolderForAdapterPosition(0);
        if (holderToFocus != null)
            holderToFocus.itemView.requestFocus();
    }

    private void focusFifthItem() {
        RecyclerView.ViewHolder holderToFocus = recyclerView.findViewHolderForAdapterPosition(4);
        if (holderToFocus != null)
            holderToFocus.itemView.requestFocus();
    }

    @Override
    public int getItemCount() {
        // Without a text filter: the full size in read-only mode, otherwise the smaller of size
        // and visibleCount. For example, size 10 with visibleCount 4 gives 4, and size 3 gives 3.
        // With a text filter every match is shown.
        if (filteredValues == null) {
            if (readOnly || (filter!=null && filter.getSize() < this.visibleCount))
                return filter.getSize();
            return visibleCount;
        } else
            return filteredValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the filter key (ignoring case), so every row of this adapter has the
        // same type.
        if (filter.getKey().equalsIgnoreCase(getFacetName())) {
            return 0;
        }
        return 1;
    }

    public void setCallback(FilterAdapterCallback callback) {
        this.callback = callback;
    }

    public void resetFilter() {
        filteredValues = null;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for posting focus changes and for the context used to show language names.
        this.recyclerView = recyclerView;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        SearchFilterValue value = filteredValues == null ? filter.getValues().get(position) : filteredValues.get(position);
        // The tag and the click listener are set again on every bind, because holders are
        // recycled.
        holder.itemView.setTag(value);
        holder.itemView.setOnClickListener(view -> onValueClicked(holder, view));
        if (selectedValues != null)
            selectedValues.toString();

        if (holder.getItemViewType() == 0) {
            FilterFormatHolder viewHolder = (FilterFormatHolder) holder;
            // A non-empty subtitle gives "subtitle#name", so subtitle "S" and name "N" give "S#N";
            // otherwise the name alone is used.
            viewHolder.setFormat(new BookInfoFormat(value.getSubtitle().isEmpty() ?
                    value.getName() : value.getSubtitle().concat("#" + value.getName())));
            viewHolder.setName(value.getName());
            viewHolder.setCount(value.getCount());

            if (!readOnly){
                // While loading, the checkbox is hidden but its checked state is still set.
                if (isLoading) {
                    viewHolder.hideCheckBox();
                }

                viewHolder.setChecked(isSelected(value));

            } else {
                viewHolder.hideCheckBox();
            }
            value.setChecked(true);
            viewHolder.refreshLayout();
        } else {
            FilterValueHolder viewHolder = (FilterValueHolder) holder;
            // Language keys show a localized language name. The theme facet shows the note, and an
            // empty note is filled with the mapped category, so later binds and filterValues use
            // it.
            if (filter != null && (filter.getKey().equals("idioma_facet_ss") ||
                    filter.getKey().equals("idioma_original_facet_ss")))
                viewHolder.setName(AppUtils.getLanguageDisplayName(value.getName(), recyclerView.getContext()));
            else if (filter != null && filter.getKey().equals("thema_facet_ss"))
                if (value.getNote().isEmpty()) {
                    String category = AppUtils.getConfigMapping(value.getName());
                    viewHolder.setName(category);
                    value.setNote(category);
                } else
                    viewHolder.setName(value.getNote());
            else
                viewHolder.setName(value.getDisplayName());
            viewHolder.setCount(value.getCount());
            if (!readOnly) {
                if (isLoading) {
                    viewHolder.hideCheckBox();
                }
                viewHolder.setChecked(isSelected(value));
            } else {
                viewHolder.hideCheckBox();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_results_filter_format_list_item_layout, parent, false);
            return new FilterFormatHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_results_filter_list_item_layout, parent, false);
            return new FilterValueHolder(view);
        }
    }

    public int getFilterSize() {
        return filter.getSize();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SearchFilterValue> getCurrentValues() {
        if (filteredValues == null) {
            return filter.getValues();
        } else {
            return filteredValues;
        }
    }

    /**
     * An empty query drops the text filter. Matching is a case-insensitive substring test on the
     * value name (the mapped category for the theme facet), and the copies made keep only name,
     * count and children.
     */
    public void filterValues(String query) {
        if (query.isEmpty()) {
            resetFilter();
        } else {
            filteredValues = new ArrayList<>();
            for (int i = 0; i < filter.getSize(); i++) {
                String shownName = filter.getValueName(i);
                if (filter.getKey().equals("thema_facet_ss")) {
                    String note = filter.getValues().get(i).getNote();
                    // A theme value with an empty note is matched on its mapped category; a null
                    // result is skipped.
                    shownName = note.isEmpty() ? AppUtils.getConfigMapping(shownName) : note;
                }
                // Unlike FilterListAdapter, lowercasing here uses the default locale.
                if (shownName != null && shownName.toLowerCase().contains(query.toLowerCase()))
                    filteredValues.add(new SearchFilterValue(filter.getValueName(i),
                            filter.getValueCount(i), filter.getValues().get(i).getChildren()));
            }
            notifyDataSetChanged();
        }
    }

    public interface FilterAdapterCallback {
    }

    public void setFacetName(String facetName) {
        this.facetName = facetName;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Takes effect only on the next bind, and only until expandAll or collapseToFour clears it.
     */
    public void setLoading() {
        isLoading = true;
    }

    /**
     * Shows the smaller of size and 4 rows, then moves focus to the first row once layout has run.
     */
    public void collapseToFour() {
        isLoading = false;
        visibleCount = Math.min(filter.getSize(), 4);
        notifyDataSetChanged();
        recyclerView.post(() -> focusFirstItem());
    }
}
