/*
 * Streams the book club carousel for the user id taken from local file storage, removing from each
 * emitted list any entry whose items are empty.
 */
package usecases.bookclub

import app.repository.LocalFileDataSource
import app.repository2.BookClubRepository
import bookclub.BookClubItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetBookClubCarousel(
    private val repository: BookClubRepository,
    private val localFileDataSource: LocalFileDataSource
) {
    // Drops carousel entries that have no items of their own
    operator fun invoke(): Flow<List<BookClubItem>> =
        repository.getBookClubCarousel(localFileDataSource.getUserId()).map { list -> list.filter { hasItems(it) } }

    /**
     * Kept entries need at least one item.
     */
    private fun hasItems(item: BookClubItem) = item.items.isNotEmpty()
}
