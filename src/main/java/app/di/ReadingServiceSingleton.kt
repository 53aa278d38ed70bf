package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository

/**
 * Despite its name, this object produces GetConfigUseCase, reading from the scope's
 * SettingsRepository.
 */
internal object ReadingServiceSingleton : Function2<nz.a_2, kz.a_2, GetConfigUseCase> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): GetConfigUseCase {
            return GetConfigUseCase(scope.f<SettingsRepository>(SettingsRepository::class, null, null))
        }
    }
