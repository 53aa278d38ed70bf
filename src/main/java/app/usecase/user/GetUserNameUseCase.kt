/*
 * Wraps the stored user name in a cold flow that reads it again each time it is collected.
 */
package app.usecase.user

import app.repository.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetUserNameUseCase(private val preferencesDataSource: LocalFileDataSource) {
    operator fun invoke(): Flow<String> = flow {
        emit(preferencesDataSource.getUserName())
    }
}
