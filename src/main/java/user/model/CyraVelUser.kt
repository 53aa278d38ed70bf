package user.model

import com.google.gson.annotations.Expose

/**
 * Only id lacks the Expose annotation; all other fields carry it.
 */
data class CyraVelUser(
    var id: Int,
    @Expose var nInf: String?,
    @Expose var title: String?,
    @Expose var author: String?,
    @Expose var creationDate: Long,
    @Expose var modificationDate: Long,
    @Expose var status: String?
)
