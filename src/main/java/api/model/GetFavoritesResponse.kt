/*
 * Gson-mapped page of favorites: one page of FavoriteResponse items, plus the page, size and total
 * counters a caller needs to request further pages.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class GetFavoritesResponse(
    @SerializedName("itemsPerPage") var itemsPerPage: Int,
    @SerializedName("numPages") var numPages: Int,
    @SerializedName("itemsTotal") var itemsTotal: Int,
    @SerializedName("page") var page: Int,
    @SerializedName("items") var items: List<FavoriteResponse>
)
