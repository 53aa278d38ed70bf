/*
 * Reports whether the settings repository marks the resource as available.
 */
package usecases.settings

import app.repository2.SettingsRepository

class GetShowRecommendationsSettings(private val settingsRepository: SettingsRepository) {
    fun isResourceAvailable(): Boolean = settingsRepository.isResourceAvailable()
}
