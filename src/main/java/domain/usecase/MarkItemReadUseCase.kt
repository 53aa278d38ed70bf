package domain.usecase

import app.repository2.VelvitroRepository

/**
 * UseCase to mark an item as read.
 */
class MarkItemReadUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * Executes the use case to mark an item as read.
     *
     * @param itemId The ID of the item to mark as read.
     */
    suspend fun execute(itemId: Int) = repository.cancelDownloadById(itemId)
}
