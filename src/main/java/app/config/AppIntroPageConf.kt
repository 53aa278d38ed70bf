package app.config

import com.google.gson.annotations.SerializedName as ApiField
import java.io.Serializable

/**
 * Each property is read from its ApiField key. Only id is var. imageAltText and signedImageUrl are
 * the only non-null strings.
 */
data class AppIntroPageConf(
    @ApiField("id") var id: Int,
    @ApiField("hostId") val hostId: Int,
    @ApiField("header") val header: String?,
    @ApiField("description") val description: String?,
    @ApiField("imageUrl") val imageUrl: String?,
    @ApiField("imageAltText") val imageAltText: String,
    @ApiField("hyperlink") val hyperlink: String?,
    @ApiField("hyperlinkButtonText") val hyperlinkButtonText: String?,
    @ApiField("secondsToShow") val secondsToShow: Long,
    @ApiField("signedImageUrl") val signedImageUrl: String,
    @ApiField("malfunction") val isMalfunction: Boolean,


) : Serializable
