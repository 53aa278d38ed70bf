/*
 * Groups split into those belonged to and those owned.
 */
package app.usergroup

data class UserGroups(
    val belongedGroups: List<UserGroup>,
    val ownedGroups: List<UserGroup>
)
