/*
 * The constructor points both the label and the arrow at the same toggle and sets the layout
 * manager once. Each bind then brings in a new filter and a fresh values adapter, and always
 * starts the row collapsed. Expanding first asks the listener to collapse the other rows by
 * adapter position. A picked value is turned into its index in the filter's values and passed on.
 */
package search.filter.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchFilterListItemBinding;

import java.util.ArrayList;

import search.ui.FilterValuesAdapter;
import search.ui.SearchFilterContract;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

/**
 * One filter of the search screen's filter list: its title, which opens or closes the list of its
 * values. Opening one filter closes the others; picking a value searches by it.
 */
public class SearchFilterViewHolder extends RecyclerView.ViewHolder implements SearchFilterContract.FilterValueListener {

    private final SearchFilterListItemBinding binding;
    private final SearchFilterContract.FilterClickListener listener;
    private SearchFilter filter;

    public SearchFilterViewHolder(SearchFilterListItemBinding binding, SearchFilterContract.FilterClickListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.filterLabel.setOnClickListener(view -> toggle());
        binding.arrowsDirection.setOnClickListener(view -> toggle());
        binding.filterListValues.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
    }

    public void bind(SearchFilter filter) {
        this.filter = filter;
        binding.filterLabel.setText(filter.getTitle());
        // A new adapter is made on each bind, starting from an empty list and with this holder as
        // its value listener.
        FilterValuesAdapter adapter = new FilterValuesAdapter(filter, new ArrayList<>(), this);
        adapter.setReadOnly(true);
        binding.filterListValues.setAdapter(adapter);
        // Collapsing on every bind stops a recycled row from showing the previous filter open.
        collapse();
    }

    public void collapse() {
        binding.filterListValues.setVisibility(View.GONE);
        binding.arrowsDirection.setRotation(0f);
    }

    private void expand() {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is not bound to a
        // position.
        listener.collapseOthers(getAdapterPosition());
        binding.filterListValues.setVisibility(View.VISIBLE);
        binding.arrowsDirection.setRotation(180f);
    }

    private void toggle() {
        // The list's visibility is the only open or closed state; the arrow's rotation follows it,
        // 0 when closed and 180 when open.
        if (binding.filterListValues.getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void onValueSelected(SearchFilterValue value) {
        // indexOf compares with equals and returns the first match, or -1 when the value is not in
        // this filter's list.
        listener.onFilterClicked(filter, filter.getValues().indexOf(value));
    }
}
