package errors

import com.google.gson.annotations.SerializedName

/**
 * Error body of the library's API: the message to show and, for some errors, a page about it.
 */
data class ErrorResponse(
    @SerializedName("error") val error: String = "",
    @SerializedName("details") val details: Details = Details()
) {
    data class Details(
        @SerializedName("url") val url: String = ""
    )
}
