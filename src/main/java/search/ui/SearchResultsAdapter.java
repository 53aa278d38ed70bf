/*
 * Shows search result records in a grid with three row types: a card when the record has a
 * publication, a book item otherwise, and an add-suggestion placeholder for an empty-title record
 * while showAddSuggest is set. updateResults either replaces all records or inserts a page before
 * the placeholder. Span lookups, set on attach or through applySpanLookup, make the placeholder
 * fill a whole row. Clicks go to the HistoryListener: a record opens, the placeholder's add button
 * calls onRecordsEmpty, and its close button removes it.
 */
package search.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchListItemBinding;

import search.filter.ui.AddSuggestHolder;
import search.filter.ui.ResultCardHolder;
import search.filter.ui.ResultItemHolder;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchResults;

import util.AppUtils;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Record> records = new ArrayList<>();
    private final SearchFilterContract.HistoryListener listener;
    private boolean showAddSuggest;
    /**
     * 6 columns on tablets and 3 otherwise. setSpanCount overrides it. It decides which rows get
     * the top margin and how wide the placeholder is.
     */
    private int spanCount = AppUtils.isTablet() ? 6 : 3;

    public SearchResultsAdapter(SearchFilterContract.HistoryListener listener) {
        this.listener = listener;
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_BOOK || holder.getItemViewType() == TYPE_CARD) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // Rows whose position is below spanCount get 16 dp above and below; the others get 16
            // dp below only. With 3 columns, positions 0 to 2 get the top margin.
            if (position < spanCount)
                lp.setMargins(0,AppUtils.pxFromDp(16), 0, AppUtils.pxFromDp(16));
            else
                lp.setMargins(0, 0, 0, AppUtils.pxFromDp(16));

            // The position is captured at bind time, so a later removal needs a rebind to keep it
            // right.
            holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
            if (holder.getItemViewType() == TYPE_BOOK) {
                ResultItemHolder viewHolder = (ResultItemHolder) holder;
                viewHolder.bindCover(records.get(position).getCoverUrl());
                viewHolder.setPublisher(records.get(position).getPublisher());
                viewHolder.setFormat(formatOf(position));

            } else {
                // Up to three cover entries become the card lines. The first falls back to the
                // cover URL, and a missing second or third entry is null.
                String title = itemAt(records.get(position).getPublication().getCoversList(), 0);
                ResultCardHolder viewHolder = ((ResultCardHolder) holder);
                viewHolder.bindLines(title == null ? records.get(position).getCoverUrl() : title,
                        itemAt(records.get(position).getPublication().getCoversList(), 1),
                        itemAt(records.get(position).getPublication().getCoversList(), 2));
                viewHolder.setPublisher(records.get(position).getPublisher());
            }
        } else if (holder.getItemViewType() == TYPE_ADD_SUGGEST) {
            holder.itemView.setTag(position);
            AddSuggestHolder viewHolder = (AddSuggestHolder) holder;
            viewHolder.setOnAddClickListener(view -> onAddSuggestClicked(view));
            viewHolder.setOnCloseClickListener(view -> onSuggestDismissed(position, view));
        }
    }

    private String itemAt(List<String> list, int index) {
        // Gives null for a null list or an index past the end, instead of throwing.
        return list == null ? null : list.size()<=index ? null : list.get(index);
    }

    /**
     * A non-empty digitalId gives "digitalId#subtitle". Failing that, a subtitle that is a known
     * format is used. Failing that, the record's own format is used.
     */
    private BookInfoFormat formatOf(int position) {
        if (records.get(position).getDigitalId() != null && !records.get(position).getDigitalId().isEmpty())
            return new  BookInfoFormat(records.get(position).getDigitalId()
                    .concat("#" + records.get(position).getSubtitle()));
        else if (records.get(position).getSubtitle() != null && !records.get(position).getSubtitle().isEmpty() &&
                new BookInfoFormat(records.get(position).getSubtitle()).isKnownFormat())
            return new  BookInfoFormat(records.get(position).getSubtitle());
        else
            return records.get(position).getFormat();
    }

    private void onItemClicked(int position, View view) {
        listener.onRecordOpened(records.get(position));
    }

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_ADD_SUGGEST = 1;


    private void onAddSuggestClicked(View view) {
        listener.onRecordsEmpty();
    }

    private void onSuggestDismissed(int position, View view) {
         // Removes only when the position is still in range and the record has an empty title key.
         // The range change rebinds later rows so their captured positions move down.
         if (records.size()>position && records.get(position).buildTitleKey().isEmpty()) {
             records.remove(position);
             notifyItemRemoved(position);
             notifyItemRangeChanged(position, getItemCount());
        }
    }

    private static final int TYPE_CARD = 2;

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only when showAddSuggest is set is an empty-title record a placeholder; otherwise it is
        // drawn as a card or a book.
        if (records.get(position).getTitle().isEmpty() && showAddSuggest)
            return TYPE_ADD_SUGGEST;
        else if (records.get(position).getPublication()!=null)
            return TYPE_CARD;
        return TYPE_BOOK;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearResults() {
        // The size is read before clearing, since the removal notice needs the old count.
        int size = records.size();
        records.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOOK) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_item_layout, parent, false);
            return new ResultItemHolder(view);
        } else if (viewType == TYPE_ADD_SUGGEST) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_item_add_suggest_layout, parent, false);
            return new AddSuggestHolder(view);
        } else if (viewType == TYPE_CARD)
            return new ResultCardHolder(
                    SearchListItemBinding.inflate(LayoutInflater.from(parent.getContext())
                    , parent, false));
        return null;
    }

    /**
     * Load-more adds before any placeholder and does not add one. A fresh load replaces everything and
     * appends one empty Record when addSuggest is true.
     */
    public void updateResults(SearchResults searchResults, boolean isLoadMore, boolean addSuggest) {
        this.showAddSuggest = addSuggest;
        if (isLoadMore) {
            int previousSize = records.size();
            // A shown add-suggestion placeholder stays last: the page goes in before it, and the
            // placeholder is bound again so its close button captures its new position.
            if (previousSize > 0 && getItemViewType(previousSize - 1) == TYPE_ADD_SUGGEST)
                notifyItemChanged(--previousSize);
            // The insert count comes from getIds().length, so it must equal the number of records
            // added.
            records.addAll(previousSize, searchResults.getRecords());
            notifyItemRangeInserted(previousSize, searchResults.getIds().length);
        } else {
            records.clear();
            records.addAll(searchResults.getRecords());
            if(addSuggest)
                records.add(new Record(""));
            // The full rebind also picks up a placeholder that was added or dropped.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Installs the lookup only when a GridLayoutManager is already set at attach time;
        // applySpanLookup covers a later one.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // spanCount is read at layout time, so a later setSpanCount changes the
                    // placeholder width.
                    return getItemViewType(position) == TYPE_ADD_SUGGEST ? spanCount : 1;
                }
            });
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Assumes any layout manager present is a GridLayoutManager; the cast fails otherwise.
     */
    public void applySpanLookup(RecyclerView resultList) {
        if (resultList.getLayoutManager() != null) {
            ((GridLayoutManager) resultList.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return getItemViewType(position) == TYPE_ADD_SUGGEST ? spanCount : 1;
                            }
            });
        }
    }
}
