/*
 * Streams the full-access book club URL for the current user id, which is read when observeTitle
 * is called.
 */
package usecases.bookclub

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetBookClubTitle(
    private val repository: BookClubRepository,
    private val velvitroRepository: VelvitroRepository
) {
    fun observeTitle(): Flow<String> =
        repository.getFullAccessBookClubURL(velvitroRepository.getCurrentUserId())
}
