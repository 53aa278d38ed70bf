/*
 * Creates IsEnabledUseCase for Koin over the UserListRepository resolved from the scope.
 * UserListDetailViewModelDefinition requests IsEnabledUseCase by type as its last constructor
 * argument.
 */
package app.di

import app.usecase.IsEnabledUseCase
import app.repository2.UserListRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [IsEnabledUseCase]. */
internal object IsEnabledUseCaseDefinition : Lambda<IsEnabledUseCase>(2),
    Function2<Scope, ParametersHolder, IsEnabledUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): IsEnabledUseCase {
        return IsEnabledUseCase(scope.get(UserListRepository::class, null, null))
    }

}
