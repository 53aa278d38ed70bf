package client

import app.repository2.VelvitroRepository

class SettingsSource(private val repository: VelvitroRepository) {
    fun getSettingValue(): String {
        // Returns whatever getCurrentUserId yields, unchanged, as the setting value.
        return repository.getCurrentUserId()
    }
}
