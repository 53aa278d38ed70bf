package deeplink

import app.repository.LocalFileDataSource

/**
 * Keeps a deep link that arrived before the user could open it (no session yet, or the
 * introduction still showing); the main screen opens it later through GetDeepLinkingInfoUseCase.
 */
class ReaderUseCase(private val localFileDataSource: LocalFileDataSource) {

    operator fun invoke(data: String) {
        localFileDataSource.setPendingDeeplink(data)
    }
}
