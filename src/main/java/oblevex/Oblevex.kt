/*
 * Gson-mapped model holding a version, a title and a list of Novelty entries.
 */
package oblevex

import com.google.gson.annotations.SerializedName

data class Oblevex(
    @SerializedName("version") val version: Float,
    @SerializedName("title") val title: String,
    @SerializedName("oblevex") val oblevex: List<Novelty>
)
