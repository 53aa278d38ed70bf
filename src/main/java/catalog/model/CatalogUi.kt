/*
 * Holds one catalog's identifiers, name, top-ten titles map and RecordUI records; only id can be
 * reassigned.
 */
package catalog.model

import velvitro.reader_kotlin.ui.lists.models.RecordUI

data class CatalogUi(
    var id: Int,
    val topTen: String,
    val hostId: Int,
    val dateIni: Int,
    val name: String,
    val topTenTitles: HashMap<String, String>,
    val records: List<RecordUI>
)
