/*
 * One Serializable form answer: `selected` is mutable to track the user's choice, and
 * `formResponseDTOList` nests child answers.
 */
package app.library.model

import java.io.Serializable

data class FormResponseDTO(
    var id: Int,
    val order: Int = 0,
    val uuid: String = "",
    val text: String = "",
    var selected: Boolean = false,
    val formResponseDTOList: List<FormResponseDTO> = listOf()
) : Serializable
