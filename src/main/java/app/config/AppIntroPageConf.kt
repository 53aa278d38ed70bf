/*
 * Holds the settings of one intro page as Gson reads them through the SerializedName keys. It is
 * Serializable so it can go through Java serialization.
 */
package app.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id is a var, and every other property is fixed once the object is built. Gson does not
 * enforce Kotlin nullability, so a missing key can still leave non-null fields such as
 * imageAltText null.
 */
data class AppIntroPageConf(
    @SerializedName("id") var id: Int,
    @SerializedName("hostId") val hostId: Int,
    @SerializedName("header") val header: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("imageAltText") val imageAltText: String,
    @SerializedName("hyperlink") val hyperlink: String?,
    @SerializedName("hyperlinkButtonText") val hyperlinkButtonText: String?,
    @SerializedName("secondsToShow") val secondsToShow: Long,
    @SerializedName("signedImageUrl") val signedImageUrl: String,
    @SerializedName("malfunction") val isMalfunction: Boolean,


) : Serializable
