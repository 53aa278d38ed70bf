package app.library.model

import java.io.Serializable

/**
 * Forms
 */
data class FormQuestionDTO(
    var id: Int,
    val order: Int = 0,
    val type: String = "",
    val title: String = "",
    val description: String = "",
    val formResponseDTOList: List<FormResponseDTO> = listOf(),
    val multiple: Boolean = false
) : Serializable
