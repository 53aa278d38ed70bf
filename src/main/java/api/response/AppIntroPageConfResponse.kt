package api.response

import lc.c_2

/**
 * Every field has a default so the type can be built without arguments; the string fields other
 * than header are nullable and may still arrive as null.
 */
data class AppIntroPageConfResponse(
    @c_2("id") val id: Int = 0,
    @c_2("hostId") val hostId: Int = 0,
    @c_2("header") val header: String = "",
    @c_2("description") val description: String? = "",
    @c_2("imageUrl") val imageUrl: String? = "",
    @c_2("imageAltText") val imageAltText: String? = "",
    @c_2("hyperlink") val hyperlink: String? = "",
    @c_2("hyperlinkButtonText") val hyperlinkButtonText: String? = "",
    @c_2("secondsToShow") val secondsToShow: Long = 0,
    @c_2("signedImageUrl") val signedImageUrl: String? = "",
    @c_2("malfunction") val isMalfunction: Boolean = false,
) {
    // Equality ignores hostId, signedImageUrl and isMalfunction.
    override fun equals(other: Any?): Boolean {
        // Comparing against any other type falls through to the identity check below.
        if (other is AppIntroPageConfResponse) {
            return id == other.id && header == other.header && description == other.description &&
                imageUrl == other.imageUrl && imageAltText == other.imageAltText &&
                hyperlink == other.hyperlink && hyperlinkButtonText == other.hyperlinkButtonText &&
                secondsToShow == other.secondsToShow
        }
        // Not an AppIntroPageConfResponse, so Any.equals gives false unless other is this same
        // object.
        return super.equals(other)
    }

    /**
     * A constant hash keeps equal objects hashing alike however fields differ, but every instance
     * lands in one hash bucket.
     */
    override fun hashCode(): Int = AppIntroPageConfResponse::class.java.hashCode()
}
