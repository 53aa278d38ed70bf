/*
 * Shows search result records in a RecyclerView and tracks, for each record, whether a suggestion
 * was sent and how many suggestions exist. setResults replaces the list with each new result set
 * and posts insertion notices for paged loads, while onLoadMore asks the presenter for the next
 * page. Suggestion outcomes arrive through setSuggested, keyed by author, and counts arrive
 * through setPositionById, keyed by title. Each of these updates its map and then rebinds matching
 * visible rows on a posted task. The rebind methods and paged setResults use the RecyclerView
 * captured in onAttachedToRecyclerView, so they must run after the adapter is attached.
 */
package app.library.suggest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SuggestSearchRowBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.cyraVel.view.widgets.AddCyraVelButton;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

import org.jetbrains.annotations.NotNull;

import app.repository.LocalFileDataSource;

import app.cyravel.CyraVelListener;
import app.cyravel.CyraVelPresenter;

import user.model.CyraVelUser;

import viewholder.RecordViewHolder;
import org.koin.java.KoinJavaComponent;

public class RecordListAdapter extends RecyclerView.Adapter<RecordViewHolder> implements PaginationRecyclerView.PaginationListener {

    final private List<Record> records = new ArrayList<>();
    /**
     * Suggestion counts keyed by record title; a count is shown only on limited plans and only
     * when it is above zero.
     */
    private final HashMap<String, Integer> positionsById = new HashMap<>();
    /**
     * Suggestion outcomes keyed by record author; a missing key counts as not suggested.
     */
    private final HashMap<String, Boolean> suggestedById = new HashMap<>();
    private final CyraVelPresenter moveListener;
    private final CyraVelListener suggestController;
    private final boolean unlimitedPlan;
    /**
     * Set by rebindByKey and cleared only by clearPendingUpdate; while it is true, every bind also
     * recomputes the suggest button status.
     */
    private boolean awaitingUpdate = false;
    private RecyclerView recyclerView;

    public RecordListAdapter(CyraVelPresenter moveListener,
                             CyraVelListener suggestController) {
        this.moveListener = moveListener;
        this.suggestController = suggestController;

        // Read once here, so a plan change takes effect only in a new adapter; only the exact
        // string Unlimited counts.
        this.unlimitedPlan = KoinJavaComponent.<LocalFileDataSource>inject(LocalFileDataSource.class).getValue().getSettings().getPlan().equals("Unlimited");
    }

    /**
     * The checks run in order. A title already among the controller's items gives NOT_SUGGEST.
     * Otherwise, a sent suggestion gives REQUEST_SUGGEST on limited plans, an unsent one gives
     * ADD_SUGGEST, and a sent one on the unlimited plan shows the suggested state.
     */
    private void bindSuggestState(RecordViewHolder holder, int position) {
        Record record = this.records.get(position);
        boolean alreadyArquired = suggestedById.containsKey(record.getAuthor()) && Boolean.TRUE.equals(suggestedById.get(record.getAuthor()));
        holder.setSuggested(alreadyArquired);
        if (isAlreadySuggested(record)) {
            holder.setStatus(AddCyraVelButton.SuggestStatus.NOT_SUGGEST);
        } else if (!unlimitedPlan && alreadyArquired) {
            holder.setStatus(AddCyraVelButton.SuggestStatus.REQUEST_SUGGEST);
        } else if (!alreadyArquired) {
            holder.setStatus(AddCyraVelButton.SuggestStatus.ADD_SUGGEST);
        } else {
            holder.showSuggested();
        }
    }

    /**
     * A linear, case-insensitive scan of the controller's current items by title, run on every
     * status bind.
     */
    private boolean isAlreadySuggested(Record record) {
        for (CyraVelUser cyraVelUser : suggestController.getItems()) {
            if (record.getTitle().equalsIgnoreCase(cyraVelUser.getNInf())) {
                return true;
            }
        }

        return false;
    }

    private void onSuggestRequested(Record record, RecordViewHolder holder) {
        suggestController.onSuggestAction(record, holder.getSuggestAction());
    }

    private void notifyItemsInserted(int startingIndex, SearchResults searchResults) {
        notifyItemRangeInserted(startingIndex, searchResults.getIds().length);
    }

    /**
     * The record comes from the view tag set in onBindViewHolder.
     */
    private void onItemClicked(View v) {
        @NonNull Record record = (Record) v.getTag();
        suggestController.onRecordSelected(record, false);
    }


    private void onSuggestButtonClicked(Record record, RecordViewHolder holder, View v) {
        // Disabling the view first means a second tap on it does nothing while it stays disabled.
        v.setEnabled(false);
        onSuggestRequested(record, holder);
    }

    private void rebindHolder(final RecyclerView.ViewHolder finalHolder, Record record) {
        // The position is looked up again when the posted task runs, because the list may have
        // changed since posting; a record that is no longer present is skipped.
        int position = records.indexOf(record);
        if (position < 0) {
            return;
        }
        onBindViewHolder((RecordViewHolder) finalHolder, position);
    }

    @NotNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        SuggestSearchRowBinding binding =
                SuggestSearchRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new RecordViewHolder(binding);
    }

    public void clearPendingUpdate() {
        this.awaitingUpdate = false;
    }

    public void rebindById(String item) {
        for (Record record : this.records) {
            if (record.getTitle().equalsIgnoreCase(item)) {
                // Rows not on screen have no holder and are skipped; they pick up the stored value
                // when they are bound later.
                final RecyclerView.ViewHolder finalHolder = recyclerView.findViewHolderForAdapterPosition(records.indexOf(record));

                if (finalHolder == null) {
                    continue;
                }

                // Posted so that the rebind runs after the current layout pass instead of during
                // it.
                recyclerView.post(() -> rebindHolder(finalHolder, record));
            }
        }
    }

    private void refreshSuggestState(Record record, RecyclerView.ViewHolder holder) {
        int position = records.indexOf(record);
        if (position < 0) {
            return;
        }
        bindSuggestState((RecordViewHolder) holder, position);
        // notifyItemChanged triggers another bind of this row, which repeats bindSuggestState
        // because awaitingUpdate is set.
        notifyItemChanged(position);
    }

    public void rebindByKey(String item) {
        for (Record record : this.records) {
            if (record.getAuthor().equalsIgnoreCase(item)) {
                final RecyclerView.ViewHolder finalHolder = recyclerView.findViewHolderForAdapterPosition(records.indexOf(record));

                if (finalHolder == null) {
                    continue;
                }

                recyclerView.post(() -> refreshSuggestState(record, finalHolder));
            }
        }
        // Set after posting, so it is already true when the posted refreshes and their follow-up
        // binds run.
        this.awaitingUpdate = true;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids and view types both equal the position, so each row gets its own view type and a
        // holder is reused only for the same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onLoadMore(int page, int pageSize) {
        // The presenter's fetchPage takes the page size first, then the page number.
        this.moveListener.fetchPage(pageSize, page);
    }

    public void setSuggested(String user, Boolean success) {
        this.suggestedById.put(user, success);
        this.rebindByKey(user);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setResults(SearchResults searchResults) {
        // The last index before replacement decides the notice. With 10 earlier records,
        // previousLast is 9 and the new ids are announced as inserted from index 9. An empty or
        // single-record list gives 0 and a full refresh.
        int previousLast = this.records.isEmpty() ? 0 : (this.records.size() - 1);
        this.records.clear();
        // The list is replaced, not appended to, so each result set must hold every record to
        // show.
        this.records.addAll(searchResults.getRecords());

        if (previousLast == 0) {
            notifyDataSetChanged();
        } else {
            recyclerView.post(() -> notifyItemsInserted(previousLast, searchResults));
        }
    }

    public void setPositionById(String item, int position) {
        this.positionsById.put(item, position);
        this.rebindById(item);
    }

    public void clearRecords() {
        this.records.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        if (this.records.size() > position) {
            final Record record = records.get(position);
            holder.itemView.setTag(record);

            holder.setPublisher(record.getPublisher());
            holder.setIsbn(record.getIsbn());
            holder.setSeries(record.getSeries());
            holder.setCoverUrl(record.getCoverUrl());

            // A non-empty subtitle overrides the record's own format.
            if (record.getSubtitle() != null && !record.getSubtitle().isEmpty()) {
                holder.setFormat(new BookInfoFormat(record.getSubtitle()));
            } else {
                holder.setFormat(record.getFormat());
            }

            boolean alreadyArquired = this.suggestedById.containsKey(record.getAuthor()) && Boolean.TRUE.equals(this.suggestedById.get(record.getAuthor()));

            if (awaitingUpdate) {
                bindSuggestState(holder, position);
            }
            holder.setSuggested(alreadyArquired);

            // Otherwise the count already on the holder is left unchanged.
            if (!unlimitedPlan && positionsById.get(record.getTitle()) != null && positionsById.get(record.getTitle()) > 0) {
                holder.setSuggestCount(this.positionsById.get(record.getTitle()));
            }

            // Listeners are reassigned on every bind so that they capture the record and holder of
            // this position.
            holder.itemView.setOnClickListener(this::onItemClicked);
            holder.setSuggestClickListener(v -> this.onSuggestButtonClicked(record, holder, v));
        }
    }
}
