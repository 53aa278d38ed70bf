/*
 * Wish-list data; the id and privacy flag may be null, the covers list may not.
 */
package app.library.model

data class RecordWishListInfo(
    var id: String?,
    var privateList: Boolean?,
    var coversList: List<String>
)
