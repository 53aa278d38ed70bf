/*
 * Wish-list details that Gson fills from a record's wishListInfo JSON object.
 */
package yi

import com.google.gson.annotations.SerializedName


/**
 * coversList reads the JSON key coverUrls and, unlike the other fields, has no default.
 */
data class RecordWishListInfoResponse(

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("privateList")
    val privateList: Boolean? = null,
    @field:SerializedName("coverUrls")
    val coversList: List<String>
)
