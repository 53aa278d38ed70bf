package app.di

import kotlin.jvm.functions.Function2
import repository.AppRepository
import app.tracking.ResourceViewTracker

/**
 * Factory for [ResourceViewTracker] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedResourceViewTrackerFactory : Function2<nz.a_2, kz.a_2, ResourceViewTracker> {
    /**
     * The params argument is ignored. ResourceViewTracker gets its AppRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): ResourceViewTracker = ResourceViewTracker(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedResourceViewTrackerFactory()
    }
}
