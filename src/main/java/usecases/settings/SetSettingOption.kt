package usecases.settings

import app.repository2.SettingsRepository

class SetSettingOption(private val repository: SettingsRepository) {
    /**
     * The generic option name maps only to the keep-screen-on setting.
     */
    fun setOption(value: Boolean) {
        repository.setKeepScreenOn(value)
    }
}
