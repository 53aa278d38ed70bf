/*
 * Reports local files as present exactly when the data source's offline mode is enabled.
 */
package usecases

import app.repository.LocalFileDataSource

class LocalFileCheckUseCase(
    private val localFileDataSource: LocalFileDataSource
) {
    fun hasLocalFiles(): Boolean {
        return localFileDataSource.isOfflineModeEnabled()
    }
}
