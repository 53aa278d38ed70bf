/*
 * Holds one intro page configuration as Gson reads it from JSON. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor, and keys missing from the payload keep these
 * defaults.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class AppIntroPageConfResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("hostId") val hostId: Int = 0,
    @SerializedName("header") val header: String = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("imageUrl") val imageUrl: String? = "",
    @SerializedName("imageAltText") val imageAltText: String? = "",
    @SerializedName("hyperlink") val hyperlink: String? = "",
    @SerializedName("hyperlinkButtonText") val hyperlinkButtonText: String? = "",
    @SerializedName("secondsToShow") val secondsToShow: Long = 0,
    @SerializedName("signedImageUrl") val signedImageUrl: String? = "",
    @SerializedName("malfunction") val isMalfunction: Boolean = false,
) {
    // Equality ignores hostId, signedImageUrl and isMalfunction.
    override fun equals(other: Any?): Boolean {
        if (other is AppIntroPageConfResponse) {
            // Nullable fields compare with Kotlin ==, so two nulls match, but null never equals
            // the default empty string.
            return id == other.id && header == other.header && description == other.description &&
                imageUrl == other.imageUrl && imageAltText == other.imageAltText &&
                hyperlink == other.hyperlink && hyperlinkButtonText == other.hyperlinkButtonText &&
                secondsToShow == other.secondsToShow
        }
        // Any other type, or null, falls through to Any.equals, an identity check, so the result
        // is false.
        return super.equals(other)
    }

    /**
     * Every instance returns the same hash, so objects equal under the narrowed equals always
     * share a hash code.
     */
    override fun hashCode(): Int = AppIntroPageConfResponse::class.java.hashCode()
}
