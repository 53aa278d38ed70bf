/*
 * Receives a list of library items, copies it into the local favorites store and hands the stored
 * entities to the bookmarks view. Errors reach the view only as their localized message. The
 * firstLoad flag is tied to this subscriber instance, so only its first non-null result clears the
 * store.
 */
package app.bookmarks;

import app.bookmarks.view.BookmarksView;
import app.di.ServiceLocator;
import app.favorites.FavoriteDao;
import app.favorites.FavoriteEntity;
import model2.LibraryItem;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;

public class BookmarkListSubscriber extends SingleSubscriber<List<LibraryItem>> {
    private final BookmarksView view;
    private final FavoriteDao bookmarkStore;
    private boolean firstLoad;

    public BookmarkListSubscriber(BookmarksView view) {
        this.view = view;
        this.bookmarkStore = ServiceLocator.lazy(FavoriteDao.class).getValue();
        this.firstLoad = true;
    }

    @Override
    public void onError(Throwable e) {
        view.showError(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<LibraryItem> libraryItems) {
        // A null list does nothing: the store is not cleared, firstLoad stays true and the view is
        // not updated.
        if (libraryItems == null) return;

        // The local store is emptied only before the first result is written
        if (firstLoad) {
            bookmarkStore.clear();
            firstLoad = false;
        }

        List<FavoriteEntity> itemEntityList = new ArrayList<>();
        // Each item is inserted as it is converted, so the view receives the same entity objects
        // that were written to the store.
        for (LibraryItem libraryItem : libraryItems) {
            FavoriteEntity itemEntity = new FavoriteEntity(libraryItem);
            bookmarkStore.insert(itemEntity);
            itemEntityList.add(itemEntity);
        }

        view.showBookmarks(itemEntityList);
    }
}
