package api.response

import lc.c_2

/**
 * Nests itself through formResponseDTOList, forming a tree whose depth is bounded only by the
 * data.
 */
data class FormResponseDTOResponse(
    @c_2("id") val id: Int = 0,
    @c_2("order") val order: Int = 0,
    @c_2("uuid") val uuid: String? = null,
    @c_2("text") val text: String? = null,
    @c_2("formResponseDTOList") val formResponseDTOList: List<FormResponseDTOResponse?>? = null
)
