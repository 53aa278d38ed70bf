/*
 * Carries a single dbValue string from JSON, defaulting to empty.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class CustomerTypeResponse(
    @SerializedName("dbValue") val dbValue: String? = ""
)
