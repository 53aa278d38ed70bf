/*
 * A RecyclerView adapter for the reader's bookmarks and notes that keeps no list of its own. The
 * item count, view types and row binding all come from the NoteListAdapter listener. This class
 * creates the rows, applies theme colors, routes clicks and tracks selection through
 * BaseHoldsAdapter. Records whose isFavorite is false get type 0 and an AnnotationViewHolder, and
 * favorites get type 1 and a ContentItemViewHolder. Long press and tap go to the base class
 * selection helpers with the same plural title resource. onItemsReceived passes the received
 * BookRecords back to the listener for removal.
 */
package app.bookmarks.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.annotation2.BookRecord;
import app.di.ServiceLocator;
import app.reader.settings2.ReaderTheme;
import app.reader.viewholder.AnnotationViewHolder;
import app.reader.viewholder.ContentItemViewHolder;
import app.ui.base.BaseHoldsAdapter;
import base.BaseViewHolder;
import app.ui.binding.AnnotationsListItemBinding;
import app.ui.binding.BookmarkItemBinding;
import analytics3.AnalyticsTracker;
import notes.NoteListAdapter;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarksAdapter extends BaseHoldsAdapter<BaseViewHolder> {

    private final NoteListAdapter listener;
    /**
     * Null until applyTheme runs, so any holder created or bound before that receives a null
     * theme.
     */
    private ReaderTheme theme;
    /**
     * Holds the last value returned by getItemCount and is refreshed on each call.
     */
    int itemCount = 0;
    /**
     * Set by onPositionChanged and pushed into every holder on bind.
     */
    private int selectedPosition = 0;

    public BookmarksAdapter(NoteListAdapter listener) {
        this.listener = listener;
    }

    private boolean onItemLongClick(BaseViewHolder holder, View view) {
        onRowLongPressed(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
        // Returning true consumes the long click, so no click follows it and unselects the row.
        return true;
    }

    private void onItemClick(View view) {
        onRowTapped(view, R.plurals.STRING_PLURAL_TITLE);
    }

    @Override
    protected void onItemsReceived(List<Object> items) {
        List<BookRecord> ids = new ArrayList<>();
        // Entries that are not BookRecords are skipped, so only records reach removeItems.
        for (Object item : items)
            if (item instanceof BookRecord)  ids.add((BookRecord) item);
        listener.removeItems(ids);
    }

    @Override
    protected void onBookmarkClicked(View view) {
        // The row's tag must hold its BookRecord; a view with a null tag does nothing.
        BookRecord record = (BookRecord) view.getTag();
        if(record!=null){
            AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
            // A favorite record is tracked as a jump from a bookmark and any other record as a
            // jump from a note; in both cases the listener then opens the record.
            tracker.track(
                    (record.isFavorite())?
                            "EVENT_READER_GO_TO_CHAPTER_FROM_BOOKMARK":
                            "EVENT_READER_GO_TO_CHAPTER_FROM_NOTE");
            listener.openItem(record);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The holder class was chosen in onCreateViewHolder from getItemViewType, so the casts
        // here match the row's type.
        if(holder instanceof AnnotationViewHolder){
            listener.bindItemHolder((AnnotationViewHolder)holder, position);
            ((AnnotationViewHolder)holder).setTheme(theme);
        } else {
            listener.bindHeaderHolder((ContentItemViewHolder)holder, position);
            ((ContentItemViewHolder)holder).setTheme(theme);
        }

        // Listeners are set again on each bind so that they capture the holder now showing this
        // row.
        holder.itemView.setOnLongClickListener((v) -> onItemLongClick(holder, v));
        holder.itemView.setOnClickListener((v) -> onItemClick(v));

        // Every holder receives the selected position, not its own row position.
        holder.setPosition(selectedPosition);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for records that are not favorites.
        if(viewType == 0){
            AnnotationsListItemBinding binding =
                    AnnotationsListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AnnotationViewHolder(binding, listener, theme);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bookmarks_list_item, parent, false);
            BookmarkItemBinding binding =
                    BookmarkItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new ContentItemViewHolder(binding, theme);
        }
    }

    public void showEmptyState() {
        showSelectionCount(R.plurals.STRING_PLURAL_TITLE);
    }

    public synchronized void setItems(List<BookRecord> items) {
        // Synchronized on the adapter, so two setItems calls run one after the other.
        replaceItems(0, items);
    }

    public void applyTheme(ReaderTheme theme, Context context) {
        this.theme = theme;
        // The theme is stored first so that notifyThemeChanged and later binds see it. Each color
        // string goes through Color.parseColor, which throws IllegalArgumentException on a value
        // it cannot parse.
        setBackgroundColor(Color.parseColor(this.theme.getBkgHtml(context)));
        setDividerColor(Color.parseColor(this.theme.getIconTintText(context)));
        setTextColor(Color.parseColor(this.theme.getAppTextColor(context)));
        notifyThemeChanged();
    }

    @Override
    public int getItemCount() {
        itemCount = listener.getItemCount();
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a favorite record at position 3 gives type 1, so it gets a
        // ContentItemViewHolder.
        return listener.getItems().get(position).isFavorite()?1:0;
    }

    @Override
    protected void onPositionChanged(int position) {
        selectedPosition = position;
    }
}
