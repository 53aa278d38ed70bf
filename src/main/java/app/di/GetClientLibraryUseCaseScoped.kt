package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.SettingsRepository
import app.usecase.GetClientLibraryUseCase

/**
 * Builds a GetClientLibraryUseCase over the SettingsRepository that the scope resolves. Call
 * parameters are not read.
 */
internal object GetClientLibraryUseCaseScoped : (KoinScope, ParamHolder) -> GetClientLibraryUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetClientLibraryUseCase = GetClientLibraryUseCase(scope.get(SettingsRepository::class))
}
