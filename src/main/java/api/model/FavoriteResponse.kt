/*
 * Maps one favorite title from JSON through Gson, with coverURL read into coverUrl and every
 * property left mutable.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * recordId, id and date are non-null with defaults of empty string and zero, while the Boolean
 * flags are nullable so an absent key stays distinct from false.
 */
data class FavoriteResponse(
    @SerializedName("iconId")
    var iconId: String? = null,
    @SerializedName("date")
    var date: Long = 0L,
    @SerializedName("patronId")
    var patronId: String? = null,
    @SerializedName("author")
    var author: String? = null,
    @SerializedName("format")
    var format: String? = null,
    @SerializedName("available")
    var available: Boolean? = null,
    @SerializedName("availableForCheckout")
    var availableForCheckout: Boolean? = null,
    @SerializedName("physicalFormat")
    var physicalFormat: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("learningExperience")
    var learningExperience: Boolean? = null,
    @SerializedName("specialFormat")
    var specialFormat: String? = null,
    @SerializedName("coverURL")
    var coverUrl: String? = null,
    @SerializedName("recordId")
    var recordId: String = "",
    @SerializedName("id")
    var id: Int = 0
)
