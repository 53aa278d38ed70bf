/*
 * Builds a learning-experience URL from a record's associated records, the streaming URL of the
 * current download and the user's book club setting. The result is offered as a flow, or through
 * callbacks on an IO coroutine.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class GetUrlLearningAssociatedUseCase(
    private val repository: VelvitroRepository
) {


    operator fun invoke(
        recordId: String,
        currentDownload: String,
        onSuccess: (String?) -> Unit,
        onError: () -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            buildLearningUrlFlow(recordId,currentDownload)
                .catch { error ->
                    onError()
                }.collect { text ->
                    onSuccess(text)
                }
        }
    }

    suspend fun buildLearningUrlFlow(recordId: String?, currentDownload: String?) = flow {
        repository.getDownloadLearningExperienceAssociated(recordId).collect { associatedRecords ->
            if (associatedRecords.size == 1) {
                val authToken = repository.getStreamingUrl(currentDownload.orEmpty(), "EBOOK_STREAMING")
                val bookClubUrl = repository.getUserSettings()
                emit("$authToken?bc=${associatedRecords[0].id}&c=${bookClubUrl?.bookClubUrl}")
            } else if (associatedRecords.size > 1) {
                emit("")
            } else {
                emit(null)
            }
        }
    }.catch {
        // Any failure becomes null, so invoke passes it to onSuccess rather than onError.
        emit(null)
    }
}
