/*
 * Models one answer option whose formResponseDTOList holds the same type, so options nest; a
 * recursive walk stops at a null or empty list.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class FormResponseDTOResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("order") val order: Int = 0,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("formResponseDTOList") val formResponseDTOList: List<FormResponseDTOResponse?>? = null
)
