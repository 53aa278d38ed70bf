/*
 * Passes the Boolean to the patron repository's postPatronsAutoAcceptHolds and returns its Flow
 * unchanged.
 */
package app.usecase

import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow

class GetBooleanFlagUseCase(private val repository: PatronRepository) {
    fun getBooleanFlag(value: Boolean): Flow<Boolean> {
        return repository.postPatronsAutoAcceptHolds(value)
    }
}
