/*
 * Gson model for a version and a build string; toString labels them versionString and buildString.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class VersionResponse(
    @SerializedName("version")
    val version: String? = "",
    @SerializedName("build")
    val build: String? = ""
) {
    override fun toString(): String = "VersionResponse(versionString=$version, buildString=$build)"
}
