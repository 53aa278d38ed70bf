package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import statistics.GetExperienceUseCase

/**
 * Factory for [GetExperienceUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedExperienceFactory : Function2<Scope, ParametersHolder, GetExperienceUseCase> {
    /**
     * The params argument is ignored. GetExperienceUseCase gets its VelvitroRepository from the scope,
     * and MainViewModelFactory also requests this use case.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetExperienceUseCase = GetExperienceUseCase(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedExperienceFactory()
    }
}
