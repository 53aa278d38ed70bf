/*
 * Bundles FavoriteRecord entries with a total count held as its own field.
 */
package favorites

data class FavoriteInfo(
    val favorites: List<FavoriteRecord>,
    val totalFavorites: Int
)
