package app.di

import app.repository2.LocalStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition lambda for LocalStorage; parameters passed at injection are ignored.
 */
object CoreServiceFactoryA : Function2<Scope, ParametersHolder, LocalStorage> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalStorage {
        // Resolves the sole constructor argument by type, with no qualifier.
        return LocalStorage(scope.get(null, null))
    }
}
