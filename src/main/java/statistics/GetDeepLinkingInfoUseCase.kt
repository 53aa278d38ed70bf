package statistics

import app.repository.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Hands over the deep link kept by ReaderUseCase, once: it is cleared as it is emitted.
 */
class GetDeepLinkingInfoUseCase(private val localFileDataSource: LocalFileDataSource) {

    data class DeepLinkingInfo(val message: String)

    fun observe(): Flow<DeepLinkingInfo> = flow {
        val pending = localFileDataSource.getPendingDeeplink()
        if (pending.isNotEmpty()) {
            localFileDataSource.setPendingDeeplink("")
            emit(DeepLinkingInfo(pending))
        }
    }
}
