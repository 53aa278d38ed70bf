package reader.search

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Every field defaults to an empty string, so absent API fields never yield null.
 */
data class TextFound(
    @ApiField("idRef")
    val idRef: String = "",
    @ApiField("chapterName") val chapterName: String = "",
    @ApiField("location") val location: String = "",
    @ApiField("context") val context: String = "",
)
