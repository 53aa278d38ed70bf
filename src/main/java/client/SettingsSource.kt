package client

import repository.AppRepository

class SettingsSource(private val repository: AppRepository) {
    fun getSettingValue(): String {
        // Returns whatever getUserId2 yields, unchanged, as the setting value.
        return repository.getUserId2()
    }
}
