/*
 * Streams the book club URL for a named section, with the current user id read once when
 * observeSection is called.
 */
package usecases.bookclub

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetBookClubSection(
    private val repository: BookClubRepository,
    private val velvitroRepository: VelvitroRepository
) {
    fun observeSection(section: String): Flow<String> =
        repository.getSectionBookClubURL(section, velvitroRepository.getCurrentUserId())
}
