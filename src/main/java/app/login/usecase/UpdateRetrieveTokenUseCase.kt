/*
 * Checks whether a token refresh is due and runs it on the IO dispatcher, reporting each emitted
 * Boolean to onSuccess or calling onError if the flow throws.
 */
package app.login.usecase

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

class UpdateRetrieveTokenUseCase(private val repository: ConfigClientRepository) {

    fun refreshTokenIfNeeded(force: Boolean): Flow<Boolean > {
        // Refreshes only when isFirstLaunch is true and either force is set or the stored server
        // time is earlier than now; otherwise it just emits false.
        return if (repository.isFirstLaunch() && (force || repository.getServerTime() < System.currentTimeMillis())) {
            repository.updateRetrieveToken()
        } else {
            flowOf(false)
        }
    }
    operator fun invoke(forceRefresh: Boolean, onSuccess: (Boolean) -> Unit, onError: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            launch {

                refreshTokenIfNeeded(forceRefresh)
                    .catch {
                        onError()
                    }.collect{
                        onSuccess.invoke(it)
                    }
            }
        }
    }
}
