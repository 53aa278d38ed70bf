/*
 * Wraps hasLocalFile from the notifications repository in a cold Flow that calls it and emits once
 * per collection.
 */
package app.usecase

import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetPermissionRequestedUseCase(private val repository: NotificationsRepository) {
    fun getPermissionRequested(): Flow<Boolean> {
        return flow {
            emit(repository.hasLocalFile())
        }
    }

}
