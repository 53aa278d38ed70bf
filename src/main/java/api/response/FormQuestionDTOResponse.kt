package api.response

import lc.c_2

/**
 * Both the answer list and its elements are nullable, so iteration needs null checks at two
 * levels.
 */
data class FormQuestionDTOResponse(
    @c_2("id") val id: Int = 0,
    @c_2("order") val order: Int = 0,
    @c_2("type") val type: String? = null,
    @c_2("title") val title: String? = null,
    @c_2("description") val description: String? = null,
    @c_2("formResponseDTOList") val formResponseDTOList: List<FormResponseDTOResponse?>? = null,
    @c_2("multiple") val multiple: Boolean = false
)
