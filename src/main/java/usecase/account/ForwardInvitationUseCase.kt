/*
 * Passes an item id to the repository's forwardInvitations and returns its Boolean flow as is.
 */
package usecase.account

import app.repository2.UserAccountRepository
import kotlinx.coroutines.flow.Flow

internal class ForwardInvitationUseCase(private val repository: UserAccountRepository) {

    operator fun invoke(itemId: Int): Flow<Boolean> = repository.forwardInvitations(itemId)
}
