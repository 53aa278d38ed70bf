package oblevex

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Each field maps to the API key named in its ApiField annotation.
 */
data class Oblevex(
    @ApiField("version") val version: Float,
    @ApiField("title") val title: String,
    @ApiField("oblevex") val oblevex: List<Novelty>
)
