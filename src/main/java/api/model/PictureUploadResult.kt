package api.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a profile picture upload: where the stored picture can be read from.
 */
data class PictureUploadResult(
    @SerializedName("url") val url: String? = null
)
