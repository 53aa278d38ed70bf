/*
 * Connects a view host to a chapter adapter built from the bookmarks in the host's repository.
 * Clicking an item looks up the bookmark position at that index and passes it to the host.
 */
package app.picture.list;

import adapter.ChapterAdapter;

import app.book.LastUsed;

import app.view.contract.HoldsView;

import app.reader.position.BookPosition;

public class PictureListController {
  private final HoldsView host;
  private ChapterAdapter adapter;

  public PictureListController(final HoldsView host) {
    this.host = host;
  }

  public LastUsed getSettings() {
    return host.getRepository().getDownloadState();
  }

  public ChapterAdapter getAdapter() {
    // Each call builds a new adapter and stores it, so clicks are resolved against the one
    // returned most recently.
    return adapter = new ChapterAdapter(host.getRepository().getBookmarks());
  }

  /**
   * Select item on selected position and pass it to the host
   *
   * @param pos int
   */
  public void onItemClick(
    final int pos
  ) {
    // If a click arrives before getAdapter has run, the adapter is built here.
    if (adapter == null) { adapter = getAdapter(); }

    final BookPosition position = adapter.getItem(pos);

    host.showItems(position);
  }
}
