package app.di

import catalog.CatalogFilter
import kotlin.jvm.functions.Function2
import repository.AppRepository

/**
 * Factory for [CatalogFilter] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedCatalogFilterFactory : Function2<nz.a_2, kz.a_2, CatalogFilter> {
    /**
     * The params argument is ignored. CatalogFilter gets its AppRepository from the scope, looked
     * up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): CatalogFilter = CatalogFilter(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedCatalogFilterFactory()
    }
}
