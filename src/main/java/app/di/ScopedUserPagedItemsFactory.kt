package app.di

import kotlin.jvm.functions.Function2
import repository.AppRepository
import user.usecase.GetUserPagedItemsUseCase

/**
 * Factory for [GetUserPagedItemsUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedUserPagedItemsFactory : Function2<nz.a_2, kz.a_2, GetUserPagedItemsUseCase> {
    /**
     * The params argument is ignored. GetUserPagedItemsUseCase gets its AppRepository from the
     * scope, looked up by class with both extra lookup arguments set to null.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): GetUserPagedItemsUseCase = GetUserPagedItemsUseCase(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedUserPagedItemsFactory()
    }
}
