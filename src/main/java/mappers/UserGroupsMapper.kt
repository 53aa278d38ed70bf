package mappers

import app.usergroup.UserGroup
import app.usergroup.UserGroups
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupUi
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

/**
 * Maps the patron's user groups from the server model to the parcelable model the account screen
 * receives; a group shows its member count rather than the members.
 */
object UserGroupsMapper {

    fun toUi(groups: UserGroups): UserGroupsUi = UserGroupsUi(
        groups.belongedGroups.map { it.toUi() }.toMutableList(),
        groups.ownedGroups.map { it.toUi() }.toMutableList()
    )

    private fun UserGroup.toUi(): UserGroupUi =
        UserGroupUi(name, color, memberIdentifiers.size, filters, autoUpdate)
}
