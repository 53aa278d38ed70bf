package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase

/**
 * Builds a GetStringValueUseCase over the VelvitroRepository that the scope resolves. Call parameters
 * are not read.
 */
internal object GetStringValueUseCaseScoped : (KoinScope, ParamHolder) -> GetStringValueUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetStringValueUseCase = GetStringValueUseCase(scope.get(VelvitroRepository::class))
}
