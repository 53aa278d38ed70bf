package api.model

import lc.c_2

/**
 * Items is non-nullable while the paging counters may be null; callers should not assume numPages
 * is present.
 */
data class RecordsRssResponse(
        @c_2("itemsPerPage") var itemsPerPage: Int?,
        @c_2("numPages") var numPages: Int?,
        @c_2("itemsTotal") var itemsTotal: Int?,
        @c_2("page") var page: Int?,
        @c_2("items") var items: List<ItemRssResponse>
)
