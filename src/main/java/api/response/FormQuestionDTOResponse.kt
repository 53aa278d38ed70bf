/*
 * Describes one form question with its order, type, texts and answer entries; multiple defaults to
 * false.
 */
package api.response

import com.google.gson.annotations.SerializedName


/**
 * The answer list and each of its elements are nullable, so a loop over them must skip null
 * entries.
 */
data class FormQuestionDTOResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("order") val order: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("formResponseDTOList") val formResponseDTOList: List<FormResponseDTOResponse?>? = null,
    @SerializedName("multiple") val multiple: Boolean = false
)
