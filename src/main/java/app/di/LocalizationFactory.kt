package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reader.ReaderLocalization
import app.repository2.VelvitroRepository

/**
 * Koin definition building ReaderLocalization from the resolved VelvitroRepository.
 */
object LocalizationFactory: Function2<Scope, ParametersHolder, ReaderLocalization> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReaderLocalization {
        // Fails at resolution if no VelvitroRepository definition is registered.
        val repository = scope.get<VelvitroRepository>()
        return ReaderLocalization(repository)
    }
}
