package usecases.settings

import app.repository2.SettingsRepository

class SetSettingOption(private val repository: SettingsRepository) {
    /**
     * The generic option name maps only to the downloads-only-over-Wi-Fi setting.
     */
    fun setOption(value: Boolean) {
        repository.setKeepScreenOn(value)
    }
}
