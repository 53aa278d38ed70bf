/*
 * Forwards the given flag to the data source's setOfflineModeEnabled.
 */
package usecases

import app.repository.LocalFileDataSource

class LocalFileSettingUseCase(
        private val localFileDataSource: LocalFileDataSource
) {
    fun setFileFlag(fileFlag: Boolean) {
        localFileDataSource.setOfflineModeEnabled(fileFlag)
    }
}
