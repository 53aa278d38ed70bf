package api.model

import lc.c_2

/**
 * One user group. It carries member ids and filters, with creationDate held as a Long.
 */
data class UserGroupResponse (
    @c_2("groupId") var groupId: String,
    @c_2("ownerId") var ownerId: String,
    @c_2("name") var name: String,
    @c_2("color") var color: String,
    @c_2("memberIdentifiers") var memberIdentifiers: List<String>,
    @c_2("creationDate") var creationDate: Long,
    @c_2("filters") var filters: List<Filter>,
    @c_2("autoUpdate") var autoUpdate: Boolean,
)
