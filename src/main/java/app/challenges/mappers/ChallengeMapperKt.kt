/*
 * Maps a catalog API response to a domain CatalogItem, defaulting missing fields to 0, empty text
 * or an empty list, then maps that item to CatalogUi.
 */
package app.challenges.mappers

import api.model.CatalogResponse
import api.model.TopTenTitles
import app.mapping.toBookDetail
import app.mapping.toRecordUi
import app.model.CatalogItem
import catalog.model.CatalogUi

fun CatalogResponse.toDomain(): CatalogItem {
    val titles = HashMap<String, String>()
    // A title entry whose text is null is kept under its key as an empty string.
    this.topTenTitles?.forEach { (key, value: TopTenTitles) -> titles[key] = value.text ?: "" }
    return CatalogItem(
        id = this.id ?: 0,
        topTen = this.topTen ?: "",
        hostId = this.hostId ?: 0,
        name = this.name ?: "",
        topTenTitles = titles,
        records = this.records?.map { it.toBookDetail() } ?: arrayListOf())
}

fun CatalogItem.toUi(): CatalogUi {
    return CatalogUi(
        id = this.id,
        topTen = this.topTen,
        hostId = this.hostId,
        0,
        name = this.name,
        topTenTitles = this.topTenTitles,
        records = this.records.map { it.toRecordUi() },
    )
}
