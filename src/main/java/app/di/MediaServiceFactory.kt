package app.di

import usecases.settings.IsFeatureFiveEnabled
import app.repository2.SettingsRepository

/**
 * Despite its name, this object produces IsFeatureFiveEnabled, backed by the scope's
 * SettingsRepository.
 */
internal object MediaServiceFactory : Function2<nz.a_2, kz.a_2, IsFeatureFiveEnabled> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): IsFeatureFiveEnabled {
            return IsFeatureFiveEnabled(scope.f<SettingsRepository>(SettingsRepository::class, null, null))
        }
    }
