package client

import app.repository2.VelvitroRepository

class SettingsSource(private val repository: VelvitroRepository) {
    fun getSettingValue(): String {
        // The library URL of the session, unchanged, as the setting value.
        return repository.getLibraryUrl()
    }
}
