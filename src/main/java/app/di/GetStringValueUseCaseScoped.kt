package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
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
