package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * All fields are non-null, so a response missing paging data or items fails mapping.
 */
data class GetFavoritesResponse(
    @ApiField("itemsPerPage") var itemsPerPage: Int,
    @ApiField("numPages") var numPages: Int,
    @ApiField("itemsTotal") var itemsTotal: Int,
    @ApiField("page") var page: Int,
    @ApiField("items") var items: List<FavoriteResponse>
)
