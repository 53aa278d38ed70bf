/*
 * Resolves the book club URL for the current user and an optional content id, as a flow or through
 * callbacks run on a private IO scope.
 */
package usecases.bookclub

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class GetBookClubUrlUseCase(
    private val repository: BookClubRepository,
    private val velvitroRepository: VelvitroRepository
) {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    fun observeUrl(contentId: String?): Flow<String> =
        repository.getBookClubURL(velvitroRepository.getCurrentUserId(), contentId)

    operator fun invoke(contentId: String?, onSuccess: (String) -> Unit, onError: () -> Unit) {
        // Callbacks run on an IO thread; onSuccess fires for each emitted URL, and an upstream
        // error ends collection after one onError call.
        scope.launch {
            observeUrl(contentId)
                .catch { onError() }
                .collect { onSuccess(it) }
        }
    }
}
