package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.tracking.ResourceViewTracker

/**
 * Factory for [ResourceViewTracker] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedResourceViewTrackerFactory : Function2<Scope, ParametersHolder, ResourceViewTracker> {
    /**
     * The params argument is ignored. ResourceViewTracker gets its VelvitroRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ResourceViewTracker = ResourceViewTracker(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedResourceViewTrackerFactory()
    }
}
