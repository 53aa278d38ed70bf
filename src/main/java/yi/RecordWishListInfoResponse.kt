package yi

import lc.c_2

/**
 * coversList has no default, so a missing "coverUrls" key cannot use Kotlin defaults.
 */
data class RecordWishListInfoResponse(

    @field:c_2("id")
    val id: String? = null,

    @field:c_2("privateList")
    val privateList: Boolean? = null,
    @field:c_2("coverUrls")
    val coversList: List<String>
)
