/*
 * Forwards a list of strings to the repository's sendInvitations and returns the resulting flow of
 * invitations.
 */
package usecase.account

import app.user.model.Invitation
import app.repository2.UserAccountRepository
import kotlinx.coroutines.flow.Flow

internal class SendInvitationsUseCase(
    private val repository: UserAccountRepository
) {
    operator fun invoke(list: List<String>): Flow<List<Invitation>> =
        repository.sendInvitations(list)
}
