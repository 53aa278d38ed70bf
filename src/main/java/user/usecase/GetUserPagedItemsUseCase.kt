/*
 * Passes userId, offset and limit straight to getFavorites and returns its FavoriteInfo flow
 * unchanged, with no checks here.
 */
package user.usecase

import app.repository2.VelvitroRepository
import favorites.FavoriteInfo
import kotlinx.coroutines.flow.Flow

class GetUserPagedItemsUseCase(
    private val repository: VelvitroRepository
) {
    fun fetchPagedItems(userId: String, offset: Int, limit: Int): Flow<FavoriteInfo> {
        return repository.getFavorites(userId, offset, limit)
    }
}
