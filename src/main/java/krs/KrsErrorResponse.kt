package krs

import com.google.gson.annotations.SerializedName

/**
 * Error body of a refused session refresh: its code ("KRS-1" ... "KRS-5") selects the message
 * KRSResponseException shows.
 */
class KrsErrorResponse {
    @SerializedName("code")
    var code: String = ""

    @SerializedName("error")
    var error: String = ""
}
