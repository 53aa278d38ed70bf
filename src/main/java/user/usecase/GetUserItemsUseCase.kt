/*
 * Returns one repository flow of favorite records per call. It returns deleteFavoriteRecord for
 * that record when recordId is given, otherwise deleteAllFavorites for the whole user.
 */
package user.usecase

import app.repository2.VelvitroRepository
import favorites.FavoriteRecord
import kotlinx.coroutines.flow.Flow

class GetUserItemsUseCase(
    private val repository: VelvitroRepository
) {
    fun fetchItems(userId: String, recordId: String? = null): Flow<List<FavoriteRecord>> {
        return recordId?.let { repository.deleteFavoriteRecord(userId, it) }
            ?: repository.deleteAllFavorites(userId)
    }
}
