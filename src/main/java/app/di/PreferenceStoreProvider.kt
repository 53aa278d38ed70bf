package app.di

import bookshelf.usecases.GetRecordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Koin definition building GetRecordUseCase from the resolved VelvitroRepository.
 */
object PreferenceStoreProvider: Function2<Scope, ParametersHolder, GetRecordUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetRecordUseCase {
        // Fails at resolution if no VelvitroRepository definition is registered.
        val repository = scope.get<VelvitroRepository>()
        return GetRecordUseCase(repository)
    }
}
