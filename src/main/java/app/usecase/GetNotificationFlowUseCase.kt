/*
 * Returns the Unit Flow produced by the feature store's refresh call.
 */
package app.usecase

import app.repository2.FeatureStore
import kotlinx.coroutines.flow.Flow

class GetNotificationFlowUseCase(private val repository: FeatureStore) {
    fun getFlow(): Flow<Unit> {
        return repository.refresh()
    }
}
