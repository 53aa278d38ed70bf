/*
 * Value holder for a named, colored group with its owner, member identifiers, filters and creation
 * timestamp.
 */
package app.usergroup

data class UserGroup(
    val groupId: String,
    val ownerId: String,
    val name: String,
    val color: String,
    val memberIdentifiers: List<String>,
    val creationDate: Long,
    val filters: List<String>,
    val autoUpdate: Boolean
)
