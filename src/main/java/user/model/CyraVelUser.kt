package user.model

import lc.a_2

/**
 * Only id lacks the a_2 annotation; all other fields carry it.
 */
data class CyraVelUser(
    var id: Int,
    @a_2 var nInf: String?,
    @a_2 var title: String?,
    @a_2 var author: String?,
    @a_2 var creationDate: Long,
    @a_2 var modificationDate: Long,
    @a_2 var status: String?
)
