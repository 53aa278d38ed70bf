/*
 * One user interest group read from JSON, holding an id, a client code, a name, flags and its form
 * questions.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * codCliente maps to clientCode. When keys are missing, id falls back to 0 and the active and
 * mandatory flags to false. The question list stays null rather than empty.
 */
data class UserInterestsResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("codCliente")
    val clientCode: String ?= null,
    @SerializedName("name")
    val name: String ?= null,
    @SerializedName("active")
    val active: Boolean = false,
    @SerializedName("formQuestionDTOList")
    val formQuestionDTOList: List<FormQuestionDTOResponse> ?= null,
    @SerializedName("mandatory")
    val mandatory: Boolean = false
)
