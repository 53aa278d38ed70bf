/*
 * Exposes the locally stored book club configuration as a flow, passed straight through from the
 * repository.
 */
package usecases.bookclub

import app.repository2.BookClubRepository
import app.config.BookClubConfiguration
import kotlinx.coroutines.flow.Flow

class GetBookClubInfo(private val bookClubRepository: BookClubRepository) {
    fun observeInfo(): Flow<BookClubConfiguration> = bookClubRepository.getLocalBookClubConfiguration()
}
