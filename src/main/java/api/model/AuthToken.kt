/*
 * Gson-mapped authentication token holding creation time, expiry, owning library and user ids, and
 * the token string. Keys absent from the JSON keep their defaults.
 */
package api.model

import com.google.gson.annotations.SerializedName


class AuthToken {

    @SerializedName("creationTime")
    var creationTime:Long = 0

    @SerializedName("expiresIn")
    var expiresIn:Long = 0

    @SerializedName("id")
    val id:String = ""

    @SerializedName("libraryId")
    val libraryId:String = ""

    @SerializedName("userId")
    val userId:String = ""

    @SerializedName("token")
    var token: String = ""

}
