package api.model

import lc.c_2

/**
 * The "coverURL" key maps to coverUrl; recordId and id are non-null with empty-string and zero
 * defaults, so a missing value cannot be told from a real empty or zero one.
 */
data class FavoriteResponse(
    @c_2("iconId")
    var iconId: String? = null,
    @c_2("date")
    var date: Long = 0L,
    @c_2("patronId")
    var patronId: String? = null,
    @c_2("author")
    var author: String? = null,
    @c_2("format")
    var format: String? = null,
    @c_2("available")
    var available: Boolean? = null,
    @c_2("availableForCheckout")
    var availableForCheckout: Boolean? = null,
    @c_2("physicalFormat")
    var physicalFormat: String? = null,
    @c_2("title")
    var title: String? = null,
    @c_2("learningExperience")
    var learningExperience: Boolean? = null,
    @c_2("specialFormat")
    var specialFormat: String? = null,
    @c_2("coverURL")
    var coverUrl: String? = null,
    @c_2("recordId")
    var recordId: String = "",
    @c_2("id")
    var id: Int = 0
)
