/*
 * Exposes the repository flow that updates the book club configuration, emitting Unit values.
 */
package usecases.bookclub

import app.repository2.BookClubRepository
import kotlinx.coroutines.flow.Flow

class RefreshBookClub(private val repository: BookClubRepository) {
    fun observeRefresh(): Flow<Unit> = repository.updateBookClubConfiguration()
}
