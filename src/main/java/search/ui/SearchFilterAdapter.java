/*
 * Shows expandable search filters in a RecyclerView and acts as the click listener of each row
 * holder. Row clicks are forwarded to the SearchFilterContract. collapseOthers collapses every
 * visible row except one, using the RecyclerView captured in onAttachedToRecyclerView.
 */
package search.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchFilterListItemBinding;

import search.filter.ui.SearchFilterViewHolder;

import es.velvitro.digcomp.R;

import java.util.List;

import velvitro.reader.search.model.dao.SearchFilter;

public class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterViewHolder> implements SearchFilterContract.FilterClickListener {

  private final List<SearchFilter> filters;
  private final SearchFilterContract listener;

  /**
   * Set only once the adapter is attached; until then collapse requests do nothing.
   */
  private RecyclerView recyclerView;

  public SearchFilterAdapter(List<SearchFilter> filters, SearchFilterContract listener) {
    this.filters = filters;
    this.listener = listener;
  }

  @Override
  public void onFilterClicked(SearchFilter filter, int position) {
    listener.onFilterTapped(filter, position);
  }

  @Override
  public void collapseOthers(int excludedPosition) {
    if (recyclerView == null) {
      return;
    }
    for (int i = 0; i < getItemCount(); i++) {
      // Only rows that currently have a view holder are collapsed; rows scrolled out of view are
      // skipped.
      if (i != excludedPosition && recyclerView.findViewHolderForAdapterPosition(i) != null) {
        ((SearchFilterViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).collapse();
      }
    }
  }

  @Override
  public int getItemCount() {
    return filters.size();
  }

  public void collapseAll() {
    // -1 matches no position, so every visible row collapses.
    collapseOthers(-1);
  }

  @Override
  public void onBindViewHolder(SearchFilterViewHolder holder, int position) {
    holder.bind(this.filters.get(position));
    // Each bound holder is kept out of the recycle pool, so a holder is not reused for another
    // filter.
    holder.setIsRecyclable(false);
  }

  @Override
  public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    SearchFilterListItemBinding viewBinding = SearchFilterListItemBinding
        .inflate(LayoutInflater.from(parent.getContext()), parent, false);

    LayoutInflater.from(parent.getContext())
        .inflate(R.layout.search_filter_list_item_layout, parent, false);
    return new SearchFilterViewHolder(viewBinding, this);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }
}
