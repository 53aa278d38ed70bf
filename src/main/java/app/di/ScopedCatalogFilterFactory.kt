package app.di

import app.usecase4.CatalogFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Factory for [CatalogFilter] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedCatalogFilterFactory : Function2<Scope, ParametersHolder, CatalogFilter> {
    /**
     * The params argument is ignored. CatalogFilter gets its VelvitroRepository from the scope, looked
     * up by class only.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): CatalogFilter = CatalogFilter(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedCatalogFilterFactory()
    }
}
