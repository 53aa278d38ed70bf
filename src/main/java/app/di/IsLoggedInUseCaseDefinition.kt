/*
 * Creates IsLoggedInUseCase for Koin from the ConfigClientRepository resolved by type in the
 * calling scope, with no qualifier and no parameters. The ParametersHolder passed to invoke is
 * ignored.
 */
package app.di

import app.login.usecase.IsLoggedInUseCase
import app.repository2.ConfigClientRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [IsLoggedInUseCase]. */
internal object IsLoggedInUseCaseDefinition : Lambda<IsLoggedInUseCase>(2),
    Function2<Scope, ParametersHolder, IsLoggedInUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): IsLoggedInUseCase {
        return IsLoggedInUseCase(scope.get(ConfigClientRepository::class, null, null))
    }

}
