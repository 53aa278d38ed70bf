package account

import app.repository2.UserGroupsRepository
import app.usergroup.UserGroups
import kotlinx.coroutines.flow.Flow

/**
 * The groups the patron belongs to and owns, as the server gives them.
 */
class GetUserGroupsUseCase(
    private val repository: UserGroupsRepository
) {
    fun getUserGroups(): Flow<UserGroups> = repository.getUserGroups()
}
