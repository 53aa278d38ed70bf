package app.bookmarks.view;

import app.favorites.FavoriteEntity;

import java.util.List;

/**
 * The screen that shows the user's bookmarked items (fed by BookmarkListSubscriber).
 */
public interface BookmarksView {

    void showError(String message);

    void showBookmarks(List<FavoriteEntity> bookmarks);
}
