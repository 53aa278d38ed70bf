package app.di

import app.usecase3.SearchItems
import kotlin.jvm.functions.Function2
import app.repository2.GamificationRepository

/**
 * Factory for [SearchItems] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedSearchItemsFactory : Function2<nz.a_2, kz.a_2, SearchItems> {
    /**
     * The params argument is ignored. SearchItems gets its GamificationRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): SearchItems = SearchItems(
        gamificationRepository = scope.f(GamificationRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedSearchItemsFactory()
    }
}
