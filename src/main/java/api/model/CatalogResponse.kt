package api.model

import lc.c_2
import yi.RecordResponse

/**
 * Keys "orden" and "registros" map to order and registers; order, query and registers are untyped,
 * so callers must check their runtime type.
 */
data class CatalogResponse (
    @c_2("id")
     var id: Int? = null,
    @c_2("topten")
    val topTen: String? = null,
    @c_2("hostId")
    val hostId: Int? = null,
    @c_2("orden")
    val order: Any? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("query")
    val query: Any? = null,
    @c_2("topTenTitles")
    val topTenTitles: HashMap<String, TopTenTitles>? = null,
    @c_2("registros")
    val registers: Any? = null,
    @c_2("records")
     var records: List<RecordResponse>? = null
)
