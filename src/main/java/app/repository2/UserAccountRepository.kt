/*
 * Serves account data from local storage and invitation data from the remote API. Local reads are
 * synchronous. Invitation calls run inside flows moved to the IO dispatcher. Fetched invitations
 * get a state from guestId and guestEmail before they are emitted.
 */
package app.repository2

import app.config.AccountType
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.user.model.Invitation
import app.user.model.RequestState
import app.user.model.UserAccount
import app.user.model.UserAccountMenuOption
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class UserAccountRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: ReaderApi
) {

    private fun hasCredentials(): Boolean {
        // Credentials count as present if the logged-in flag is set or any non-empty token is
        // stored.
        return localFileDataSource.isLoggedIn() || localFileDataSource.getToken().isNotEmpty()
    }

    fun getUserAccount(): UserAccount = localFileDataSource.getUserSession()

    /**
     * Returns the menu options, depending on whether the configured customer is corporate
     */
    fun getUserAccountMenuOptions(multiple: Boolean): List<UserAccountMenuOption> {
        val appConfiguration = localFileDataSource.getConfiguration()
        val customerType = appConfiguration?.customerTypeData?.dbValue
        // A null configuration or customer type gives null, which never equals the enum string, so
        // such customers are treated as non-corporate.
        val isCorporate = customerType == AccountType.CORPORATE.toString()
        return localFileDataSource.getAccountItems(multiple, isCorporate)
    }

    /**
     * The token is read when this method is called, not when the flow is collected.
     */
    fun getTokenFlow() = flowOf(localFileDataSource.getToken())

    fun isOnboardingDone() = localFileDataSource.isOnboardingDone()

    fun isFirstLoginDone() = localFileDataSource.hasUserAndAccount() && hasCredentials()

    /**
     * Only a logged-in account whose auth type contains "OAUTH2" and whose stored password is
     * empty gets false.
     */
    fun canChangePassword() = if (localFileDataSource.isLoggedIn()) {
        if (localFileDataSource.getAuthType().contains("OAUTH2")) {
            localFileDataSource.getPassword().isNotEmpty()
        } else {
            true
        }
    } else {
        true
    }

    fun getInvitations(): Flow<List<Invitation>> = flow {
        val invitations = remoteDataSource.getInvitations()
        setInvitationStatuses(invitations)
        emit(invitations)
    }.flowOn(AppDispatchers.io())

    fun sendInvitations(emails: List<String>): Flow<List<Invitation>> = flow {
        val invitations = remoteDataSource.getInvitationsByIds(emails)
        setInvitationStatuses(invitations)
        emit(invitations)
    }.flowOn(AppDispatchers.io())

    fun forwardInvitations(guestId: Int): Flow<Boolean> = flow {
        emit(remoteDataSource.forwardInvitation(guestId))
    }.flowOn(AppDispatchers.io())

    private fun setInvitationStatuses(invitations: List<Invitation>) {
        invitations.forEach { invitation ->
            invitation.state = when {
                invitation.guestId > 0 -> RequestState.Idle
                invitation.guestEmail.isEmpty() -> RequestState.Empty
                else -> RequestState.Success
            }
        }
    }
}
