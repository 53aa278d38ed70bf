/*
 * Builds and maintains the note and highlight list shown for the current user: loadItems reads
 * that user's records from an AnnotationRepository, filters them by the chosen filter and the
 * stored preferences, and hands the result to a BookmarksAdapter. The class is also that adapter's
 * AnnotationActionListener, so row actions come back here, change the repository, notify the
 * adapter and reload with the last filter. getAdapter must run before loadItems, removeItems,
 * refreshItems or onItemRemove and onItemNoteChanged, because each of them uses adapter without a
 * null check. The two bind methods read rows from items by position, so items and the adapter must
 * hold the same list.
 */
package notes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.annotation2.BookRecord;
import app.annotations.ItemSelectionListener;
import app.bookmarks.ui.BookmarksAdapter;
import app.reader.position.BookPosition;
import app.reader.settings2.HighlightColor;
import app.reader.viewholder.AnnotationActionListener;
import app.reader.viewholder.AnnotationViewHolder;
import app.reader.viewholder.ContentItemViewHolder;
import app.preferences.PreferencesManager;
import util.AppUtils;
import app.view.contract.HoldsView;

import analytics3.AnalyticsTracker;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import toc.BookFormat;
import data.AnnotationRepository;

public class NoteListAdapter implements AnnotationActionListener {

    /**
     * Source of the repository and header format, and target of every dialog, detail and message
     * call made here.
     */
    private final HoldsView presenter;
    private final ItemSelectionListener resources;
    /**
     * Read once at construction, so every later load queries records for the user that was current
     * then.
     */
    private final String userId;
    private BookmarksAdapter adapter;
    private List<BookRecord> items = new ArrayList<>();
    private final AnnotationRepository cache;
    /**
     * Last filter passed to loadItems; the remove paths reuse it so a reload keeps the same view.
     */
    private int currentFilter;

    public NoteListAdapter(HoldsView view, ItemSelectionListener selectionListener, Context context) {
        presenter = view;
        resources = selectionListener;
        cache = new AnnotationRepository(context);
        userId = presenter.getRepository().getResourceId();
    }

    /**
     * Uses the title of the first bookmark whose idRef equals idRef ignoring case; otherwise falls
     * back to the localized PAGE word plus the page, e.g. page "12" gives that word followed by "
     * 12", or "" when page is null.
     */
    private String findPageLabel(Context context, String idRef, String page) {
        List<BookPosition> bookPositions = presenter.getRepository().getBookmarks();

        for (BookPosition bookPosition : bookPositions) {
            if (bookPosition.getIdRef().equalsIgnoreCase(idRef))
                return bookPosition.getTitle();
        }

        return (page != null) ? String.format("%s %s", context.getString(R.string.PAGE), page) : "";
    }

    private void updateEmptyState(int size) {
        if (size > 0)
            resources.showContent();
        else
            resources.showEmpty();
    }

    @Override
    public void onItemAction(View v, int position, BookRecord book) {
        resources.onItemSelected(v, position, book);
    }

    @Override
    public void onItemRemove(int selected, BookRecord book) {
        // The repository row goes first, then the adapter hears of the removal, and loadItems
        // rebuilds items from the repository with currentFilter so positions match again.
        cache.delete(book);
        adapter.notifyItemRemoved(selected);
        presenter.showNoNetwork();
        loadItems(currentFilter);
    }

    @Override
    public void onItemNoteChanged(int selected, BookRecord book, String note) {
        ServiceLocator.get(AnalyticsTracker.class).trackEvent("EVENT_READER_EDIT_NOTE_FROM_MENU");
        // The note text is stored through setPublisher, the same value bindItemHolder later shows
        // as note text.
        book.setPublisher(note);
        book.setEnabled(false); // is_sync 0: the shelf's next sync (postPendingAnnotations) sends the edited note
        cache.update(book);
        adapter.notifyItemChanged(selected);
    }

    /**
     * Passing reset true replaces the adapter, so call loadItems afterwards to hand the new one
     * the current list through setItems.
     */
    public BookmarksAdapter getAdapter(boolean reset) {
        if(adapter == null || reset)
            adapter = new BookmarksAdapter(this);

        return adapter;
    }

    public List<BookRecord> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public BookFormat getHeader() {
        return presenter.getPresenter();
    }

    public void openItem(BookRecord bookMark) {
        // A non-empty thumbnail selects the dialog with title and thumbnail; a null or empty one
        // selects the detail view with title, extra and cover.
        if (bookMark.getThumbnail() != null && !bookMark.getThumbnail().isEmpty()) {
            presenter.showDialog(bookMark.getTitle(), bookMark.getThumbnail());
        } else {
            presenter.showDetail(bookMark.getTitle(), bookMark.getExtra(), bookMark.getCover());
        }
    }

    public void refreshItems() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void bindItemHolder(AnnotationViewHolder holder, int position) {
        if(holder == null)
            return;

        // position must be valid for items, or get throws IndexOutOfBoundsException.
        BookRecord record = items.get(position);
        // Tagging the row view with its record lets code that holds only the view recover the
        // record.
        holder.itemView.setTag(record);
        holder.setIsRecyclable(true);
        // The record's title serves as the idRef and its thumbnail as the page for findPageLabel.
        holder.setTitle(findPageLabel(holder.itemView.getContext(), record.getTitle(), record.getThumbnail()));
        holder.setHighlightIcon(record.isFavorite(), HighlightColor.fromValue(record.getLocalPath()));
        holder.setSubtitle(record.getCover());
        holder.setNoteText(record.getPublisher());
        holder.setExpanded(record.isFavorite());
        // Registering this class routes the row's callbacks to the AnnotationActionListener
        // methods above.
        holder.setListener(this);
        holder.setProgress(record.getProgress());
    }

    public void bindHeaderHolder(ContentItemViewHolder holder, int position) {
        if(holder == null)
            return;

        BookRecord record = items.get(position);
        holder.itemView.setTag(record);
        holder.setIsRecyclable(true);

        // An empty title marks a page header built from the page number held in thumbnail; any
        // other title is resolved like an item row.
        if(record.getTitle().isEmpty()) {
            // Page headers group pages in blocks of ten, e.g. "1 - 10"
            int lowRegion = (10 * (AppUtils.parseDigits(record.getThumbnail()) / 10));
            // With n the parsed page, low rounds down and high rounds up to tens: n = 13 gives 10
            // and 20, shown as 11 - 20.
            int highRegion = (10 * ((AppUtils.parseDigits(record.getThumbnail()) + 9) / 10));

            // A multiple of ten would give low equal to n and a block starting at n + 1, so it is
            // moved into the block it ends: n = 20 first gives 20 and 20, then 10 and 20, shown as
            // 11 - 20.
            if(lowRegion == AppUtils.parseDigits(record.getThumbnail())) {
                lowRegion = (10 * ((AppUtils.parseDigits(record.getThumbnail()) - 1) / 10));
                highRegion = 10 * (AppUtils.parseDigits(record.getThumbnail()) / 10);
            }

            holder.setTitle(holder.itemView.getContext().getString(R.string.PAGE) + String.format(" %s - %s", (lowRegion + 1), highRegion));
        }
        else {
            holder.setTitle(findPageLabel(holder.itemView.getContext(), record.getTitle(), record.getThumbnail()));
        }
        holder.setProgress(record.getProgress());
    }

    public void removeItems(List<BookRecord> books) {
        for (BookRecord book : books) {
            // Each book is notified by its current index before it leaves items, since indexOf
            // must still find it; removing first would shift or lose that index.
            cache.delete(book);
            adapter.notifyItemRemoved(items.indexOf(book));
            items.remove(book);
        }

        presenter.refresh();

        // Shows the message 1.5 s later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(presenter::showNoNetwork, 1500);
        // Reloading with currentFilter rebuilds items from the repository, replacing the list
        // edited above.
        loadItems(currentFilter);
    }

    public void loadItems(int type) {
        // Stored first so later removals reload with this same filter.
        currentFilter = type;
        // A new list rather than a cleared one, so a list obtained earlier from getItems keeps its
        // contents.
        items = new ArrayList<>();

        PreferencesManager cachedRepository = ServiceLocator.inject(PreferencesManager.class).getValue();

        boolean showOthers = false;
        boolean showFavorites;

        // Filter 0 lists favorites, and only while the favorite preference is on; any other value
        // lists non-favorites, only while the other preference is on, so with the matching
        // preference off the list ends up empty.
        if(type == 0)
            showFavorites = cachedRepository.isFavoriteFilterOn();
        else {
            showOthers = cachedRepository.isOtherFilterOn();
            showFavorites = false;
        }

        List<BookRecord> record = cache.getForUser(userId);

        for(BookRecord book : record) {
            // Records whose isSynced is true are left out whatever the filter.
            if (!book.isSynced()) {
                if (showOthers && !book.isFavorite()) {
                    items.add(book);
                } else {
                    if (showFavorites && book.isFavorite())
                        items.add(book);
                }
            }
        }

        // The adapter receives the very list object held in items, which keeps the bind methods
        // and the adapter aligned.
        adapter.setItems(items);
        // One or more records shows the content, zero shows the empty state.
        updateEmptyState(items.size());
    }
}
