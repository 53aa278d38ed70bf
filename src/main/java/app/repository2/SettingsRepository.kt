/*
 * Puts one settings API in front of three data sources. Most reads and writes go straight to the
 * local file source on the caller's thread; one read goes to the resource source and one to the
 * book storage source. Three calls return cold flows, built with flowOn on the IO dispatcher, so
 * their reads or writes run only when a collector collects them.
 */
package app.repository2

import app.config.AppConfiguration
import dispatchers.AppDispatchers
import app.network3.AppLogger
import app.repository.BookStorage
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.ClientLibrary

class SettingsRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val systemDataSource: BookStorage,
    private val resourceDataSource: ResourceDataSource,
) {

    /**
     * Reads the client library on the IO dispatcher, emits it once and then completes.
     */
    fun getClientLibrary(): Flow<ClientLibrary> = flow {
        emit(localFileDataSource.getClientLibrary())
    }.flowOn(AppDispatchers.io())

    fun getReaderSettings(): AppConfiguration? {
        return localFileDataSource.getConfiguration()
    }

    fun getStoragePath(): String {
        return localFileDataSource.getStoragePath()
    }

    fun isNotificationsEnabled(): Boolean {
        return localFileDataSource.isNotificationsEnabled()
    }

    fun isOfflineModeEnabled(): Boolean {
        return localFileDataSource.isOfflineModeEnabled()
    }

    fun isResourceAvailable(): Boolean {
        return resourceDataSource.showRecommendationsSettings()
    }

    fun isDarkModeEnabled(): Boolean = localFileDataSource.isDarkMode()

    fun isAccessibilityEnabled(): Boolean = localFileDataSource.isAccessibilityEnabled()

    fun isSystemThemeEnabled(): Boolean {
        return systemDataSource.isOpen()
    }

    fun setAutoSyncEnabled(isEnabled: Boolean) {
        return localFileDataSource.setSyncEnabled(isEnabled)
    }

    fun setLargeFontEnabled(isEnabled: Boolean) {
        return localFileDataSource.setLargeFontEnabled(isEnabled)
    }

    fun setStoredValue(value: String) {
        return localFileDataSource.setStoredValue(value)
    }

    /**
     * The flow is typed Unit but never emits, so a collector sees only completion after the write
     * has run.
     */
    fun setSettingsAllowTemporaryDataStream(allow : Boolean) = flow<Unit> {
        localFileDataSource.setAllowTemporaryDataStream(allow)
    }.flowOn(AppDispatchers.io())

    fun setKeepScreenOn(isEnabled: Boolean) {
        return localFileDataSource.setKeepScreenOn(isEnabled)
    }

    /**
     * After the write, the flag passed in is emitted back to the collector. The catch sits
     * downstream of flowOn, so it also sees failures thrown on the IO dispatcher: it logs the
     * message, and the flow then completes without emitting.
     */
    fun storeSettingsMode(isEnabled: Boolean) = flow {
        localFileDataSource.storeSettingsMode(isEnabled)
        emit(isEnabled)
    }.flowOn(AppDispatchers.io()).catch { AppLogger.log(it.localizedMessage) }

    fun setPageTurnAnimation(isEnabled: Boolean){
        return localFileDataSource.setPageTurnAnimation(isEnabled)
    }
}
