/*
 * Catalog entry with top-ten titles by key and its library records; only id can be reassigned.
 */
package app.model

import app.library.model.LibraryRecord

data class CatalogItem constructor
         (var id: Int, val topTen: String, val hostId: Int, val name: String,

          val topTenTitles: HashMap<String, String>,

          val records: List<LibraryRecord>)
{
}
