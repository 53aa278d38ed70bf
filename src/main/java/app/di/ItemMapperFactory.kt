package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase

/**
 * Koin definition building GetStringValueUseCase from the resolved VelvitroRepository.
 */
object ItemMapperFactory: Function2<Scope, ParametersHolder, GetStringValueUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetStringValueUseCase {
        // Fails at resolution if no VelvitroRepository definition is registered.
        val repository = scope.get<VelvitroRepository>()
        return GetStringValueUseCase(repository)
    }
}
