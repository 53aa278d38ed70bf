/*
 * Gson-mapped reply that holds a nullable type string and url.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class SSOResponse(
    @SerializedName("type") var type: String?,
    @SerializedName("url") var url: String?
)
