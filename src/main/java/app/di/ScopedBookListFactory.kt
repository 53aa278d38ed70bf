package app.di

import dashboard.GetBookListUseCase
import kotlin.jvm.functions.Function2
import app.repository2.CatalogRepository

/**
 * Factory for [GetBookListUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedBookListFactory : Function2<nz.a_2, kz.a_2, GetBookListUseCase> {
    /**
     * The params argument is ignored. GetBookListUseCase gets its CatalogRepository from the
     * scope, looked up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): GetBookListUseCase = GetBookListUseCase(
        catalogRepository = scope.f(CatalogRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedBookListFactory()
    }
}
