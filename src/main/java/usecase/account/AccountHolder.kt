/*
 * Holds a private UserGroupsRepository given at construction and declares no members.
 */
package usecase.account

import app.repository2.UserGroupsRepository

internal class AccountHolder(
    private val repository: UserGroupsRepository
)
