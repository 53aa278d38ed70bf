package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Both fields are nullable, so callers must handle a missing type or url.
 */
data class SSOResponse(
    @ApiField("type") var type: String?,
    @ApiField("url") var url: String?
)
