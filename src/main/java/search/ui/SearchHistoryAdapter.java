/*
 * Shows recent searches in a RecyclerView and edits the list in place with fine-grained change
 * notifications. Row holders report label and remove clicks back to the adapter, which updates its
 * list and tells the SearchHistoryListener. addOrMoveToTop and clearHistory are called from
 * outside. The adapter keeps the very list passed to its constructor, so that list must be mutable
 * and is changed directly.
 */
package search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.library.model.RecentSearch;

import es.velvitro.digcomp.R;

import java.util.Collections;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>
    implements SearchHistoryListener.SearchHistoryItemListener {

  private final SearchHistoryListener listener;
  private List<RecentSearch> historyItems;

  public SearchHistoryAdapter(List<RecentSearch> items, SearchHistoryListener listener) {
    this.historyItems = items;
    this.listener = listener;
    notifyDataSetChanged();
  }

  @Override
  public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_search_history, parent, false);
    return new SearchHistoryViewHolder(view, this);
  }

  @Override
  public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
    holder.bind(historyItems.get(position));
  }

  @Override
  public int getItemCount() {
    return historyItems.size();
  }

  @Override
  public void onItemClicked(RecentSearch item, int index) {
    listener.onHistoryItemSelected(item);
  }

  @Override
  public void onItemRemoved(RecentSearch item, int index) {
    // The item is located with equals, because holders always pass index 0. The view is notified
    // first, then the listener, and onHistoryEmpty follows once the last item is gone.
    int position = historyItems.indexOf(item);
    historyItems.remove(item);
    notifyItemRemoved(position);
    listener.onHistoryItemDeleted(item);
    if (historyItems.size() == 0) {
      listener.onHistoryEmpty();
    }
  }

  public void addOrMoveToTop(RecentSearch search) {
    // An existing entry, found with equals, is moved: for [A,B,C,D] and C, the sublist [A,B,C]
    // rotates to [C,A,B], giving [C,A,B,D]. A new entry is inserted at index 0.
    int index = historyItems.indexOf(search);
    if (index != -1) {
      // This is a move: the items above it shift down by one, matching the single move the view
      // animates.
      Collections.rotate(historyItems.subList(0, index + 1), 1);
      notifyItemMoved(index, 0);
    } else {
      historyItems.add(0, search);
      notifyItemInserted(0);
    }
  }

  public void clearHistory() {
    // The size is read before clearing, so the removal notice covers every former row.
    int size = historyItems.size();
    historyItems.clear();
    notifyItemRangeRemoved(0, size);
  }

  public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView labelView;
    AppCompatImageView removeIcon;
    private final SearchHistoryListener.SearchHistoryItemListener listener;

    public SearchHistoryViewHolder(View itemView, SearchHistoryListener.SearchHistoryItemListener listener) {
      super(itemView);
      labelView = itemView.findViewById(R.id.label_text_view);
      removeIcon = itemView.findViewById(R.id.remove_icon);
      this.listener = listener;
    }

    public void bind(RecentSearch search) {
      labelView.setText(search.getQuery());
      // Click listeners are reset on every bind, so they always refer to the item currently shown.
      removeIcon.setOnClickListener(view -> {
        onRemoveClicked(search, view);
      });
      itemView.setOnClickListener(view -> {
        onLabelClicked(search, view);
      });
    }

    private void onRemoveClicked(RecentSearch item, View view) {
      // The index is always sent as 0; the adapter works out the real position itself.
      listener.onItemRemoved(item, 0);
    }

    private void onLabelClicked(RecentSearch item, View view) {
      listener.onItemClicked(item, 0);
    }
  }
}
