/*
 * Opens a loan record through the repository, either delivering it to callbacks from a background
 * coroutine or returning the flow for the caller to collect.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.quanerel.LoanRecord
import velvitro.reader.domain.bookshelf.OpenRecordError

class GetRecordUseCase(
    var repository: VelvitroRepository
) {

    operator fun invoke(
        recordId: String,
        download: Boolean,
        onSuccess: (LoanRecord?) -> Unit,
        onError: (OpenRecordError?) -> Unit,
    ) {
        // Each call creates a new IO scope that is not kept anywhere, so the callbacks run on an
        // IO thread and onSuccess fires once per emitted record.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.openRecord(
                    recordId = recordId,
                    inGlobalToast = download
                )
                    .catch { error ->
                        onError(error as? OpenRecordError)
                    }
                    .collect { record ->
                        onSuccess(record)
                    }
            } catch (error: Exception) {
                // Catches exceptions that the catch operator does not see, including those thrown
                // by onSuccess.
                onError(null)
            }
        }
    }

    /**
     * A null id is replaced with an empty string before calling the repository.
     */
    suspend fun loadRecordFlow(recordId: String?, download: Boolean): Flow<LoanRecord> = repository.openRecord(
        recordId = recordId.orEmpty(),
        inGlobalToast = download
    )
}
