/*
 * Maps a catalog JSON object through Gson, nesting RecordResponse lists and TopTenTitles values.
 */
package api.model

import com.google.gson.annotations.SerializedName
import yi.RecordResponse

/**
 * order, query and registers are typed Any?, so Gson fills them with whatever JSON shape arrives;
 * only id and records can be reassigned.
 */
data class CatalogResponse (
    @SerializedName("id")
     var id: Int? = null,
    @SerializedName("topten")
    val topTen: String? = null,
    @SerializedName("hostId")
    val hostId: Int? = null,
    @SerializedName("orden")
    val order: Any? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("query")
    val query: Any? = null,
    @SerializedName("topTenTitles")
    val topTenTitles: HashMap<String, TopTenTitles>? = null,
    @SerializedName("registros")
    val registers: Any? = null,
    @SerializedName("records")
     var records: List<RecordResponse>? = null
)
