/*
 * Lists filter facet values in a RecyclerView, optionally preceded by a row showing the current
 * query. When the query is non-empty, row 0 shows the query and each later row n shows value n-1.
 * setQuery and setValues replace the state and redraw every row. suggestMode picks the row layout,
 * and each holder reports back through the QueryListener.
 */
package search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import search.filter.ui.SearchFacetViewHolder;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.search.model.dao.SearchFilterValue;

public class SearchFacetAdapter extends RecyclerView.Adapter<SearchFacetViewHolder> {

  private String query;
  private final SearchFilterContract.QueryListener listener;
  private List<SearchFilterValue> values;
  /**
   * Fixed at construction; selects one of two row layouts for every holder.
   */
  private final boolean suggestMode;

  SearchFacetAdapter(String query, SearchFilterContract.QueryListener listener, boolean suggestMode) {
    this.query = query;
    this.values = new ArrayList<>();
    this.listener = listener;
    this.suggestMode = suggestMode;
  }

  @Override
  public SearchFacetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (suggestMode) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_result_facets_item_layout_suggest, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_result_facets_item_layout, parent, false);
    }
    return new SearchFacetViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(SearchFacetViewHolder holder, int position) {
      // With a query, the first row shows the query itself
      if (!this.query.isEmpty() && position == 0) {
        holder.bind(this.query, false);
        holder.showQueryStyle();
      } else {
        // Skips the query row: with query "ab" and three values, position 2 reads values[1].
        SearchFilterValue currentValue = values.get(!this.query.isEmpty() ? position - 1 : position);
        holder.bind(currentValue.getDisplayName(), currentValue.isChecked());
        // Unchecked values get 0, meaning no icon; checked values get their format icon, or -1
        // when the format is unknown.
        holder.setIcon(currentValue.isChecked() ? getFormatIcon(currentValue, holder.itemView.getContext()) : 0);
        holder.showValueStyle();
      }
  }

  @Override
  public int getItemCount() {
    // query must not be null; the extra 1 is the query row.
    if(this.query.isEmpty()){
      return values.size();
    }else {
      return values.size()+1;
    }
  }

  void setValues(List<SearchFilterValue> values) {
    // Copies into a fresh list, so later changes to the caller's list do not show up until
    // setValues is called again.
    this.values = new ArrayList<>();
    this.values.addAll(values);
    notifyDataSetChanged();
  }

  public void setQuery(String query) {
    this.query = query;
    notifyDataSetChanged();
  }

  /**
   * The subtitle describes the format when it is present; otherwise the name is used.
   */
  private int getFormatIcon(SearchFilterValue currentValue, Context context) {
    String description =
        currentValue.getSubtitle().isEmpty() ? currentValue.getName() : currentValue
            .getSubtitle();
    BookInfoFormat format = new BookInfoFormat(description);
    if (format.isKnownFormat()) {
      return format.getIconRes(context);
    } else {
      return -1;
    }
  }


}
