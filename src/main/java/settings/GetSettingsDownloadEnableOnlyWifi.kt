package settings

import app.repository.LocalFileDataSource

/**
 * Reads the "downloads only over Wi-Fi" setting, the flag SetSettingOption stores.
 */
class GetSettingsDownloadEnableOnlyWifi(private val localFileDataSource: LocalFileDataSource) {
    fun isOnlyWifiEnabled(): Boolean = localFileDataSource.isKeepAlive()
}
