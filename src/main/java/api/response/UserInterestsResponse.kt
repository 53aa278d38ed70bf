package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * The Kotlin name clientCode maps the JSON key "codCliente"; active and mandatory default to false
 * when absent.
 */
data class UserInterestsResponse(
    @ApiField("id")
    val id: Int = 0,
    @ApiField("codCliente")
    val clientCode: String ?= null,
    @ApiField("name")
    val name: String ?= null,
    @ApiField("active")
    val active: Boolean = false,
    @ApiField("formQuestionDTOList")
    val formQuestionDTOList: List<FormQuestionDTOResponse> ?= null,
    @ApiField("mandatory")
    val mandatory: Boolean = false
)
