/*
 * Holds one text search hit, with each field bound to its same-named JSON key through Gson.
 */
package reader.search

import com.google.gson.annotations.SerializedName

data class TextFound(
    @SerializedName("idRef")
    val idRef: String = "",
    @SerializedName("chapterName") val chapterName: String = "",
    @SerializedName("location") val location: String = "",
    @SerializedName("context") val context: String = "",
)
