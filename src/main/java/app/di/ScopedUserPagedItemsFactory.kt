package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import user.usecase.GetUserPagedItemsUseCase

/**
 * Factory for [GetUserPagedItemsUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedUserPagedItemsFactory : Function2<Scope, ParametersHolder, GetUserPagedItemsUseCase> {
    /**
     * The params argument is ignored. GetUserPagedItemsUseCase gets its VelvitroRepository from the
     * scope, looked up by class with both extra lookup arguments set to null.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetUserPagedItemsUseCase = GetUserPagedItemsUseCase(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedUserPagedItemsFactory()
    }
}
