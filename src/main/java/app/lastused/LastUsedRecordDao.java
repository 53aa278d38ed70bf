package app.lastused;

import java.util.List;

import bookmarks.BookmarkEntity;

/**
 * Bookmark table access, implemented by LastUsedRecordDaoImpl.
 */
public interface LastUsedRecordDao {

    void insert(BookmarkEntity bookmark);

    /**
     * Stores the bookmark: a new one is added, one already kept (same id) is replaced.
     */
    void update(BookmarkEntity bookmark);

    List<BookmarkEntity> getAll();

    List<BookmarkEntity> getBookmarkFromMediaId(String mediaId);

    /**
     * Rows whose pendingAdd flag equals the given value.
     */
    List<BookmarkEntity> getPendingToAddBookmarks(boolean pending);

    /**
     * Rows whose pendingDel flag equals the given value.
     */
    List<BookmarkEntity> getPendingToDeleteBookmarks(boolean pending);

    void deleteAll();
}
