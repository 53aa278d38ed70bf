package oblevex

import com.google.gson.annotations.SerializedName

/**
 * One entry of the "what's new" list (res/raw/oblevex.json): the feature, what it does and an
 * optional icon.
 */
data class Novelty(
    @SerializedName("feature") val feature: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String?
)
