/*
 * Exposes the repository's invitation list flow as a callable use case, with no arguments and no
 * transformation.
 */
package usecase.account

import app.user.model.Invitation
import app.repository2.UserAccountRepository
import kotlinx.coroutines.flow.Flow

internal class GetInvitationsUseCase(private val repository: UserAccountRepository) {

    operator fun invoke(): Flow<List<Invitation>> = repository.getInvitations()
}
