/*
 * Invoking returns the repository's flow of user groups, unchanged and without parameters.
 */
package usecase.account

import app.usergroup.UserGroups
import app.repository2.UserGroupsRepository
import kotlinx.coroutines.flow.Flow

internal class ReaderSettings(private val repository: UserGroupsRepository) {

    operator fun invoke(): Flow<UserGroups> = repository.getUserGroups()
}
