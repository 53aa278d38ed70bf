package api.model

import lc.c_2

/**
 * title, resourceType and rhId have no default and must always be given.
 */
data class ItemRssResponse(
    @c_2("title")
    var title: String,
    @c_2("description")
    var description: String? = null,
    @c_2("date")
    var date: String? = null,
    @c_2("length")
    var length: String? = null,
    @c_2("cover")
    var cover: String? = null,
    @c_2("resourceType")
    var resourceType: String,
    @c_2("rhId")
    var rhId: String
)
