package app.di

import kotlin.jvm.functions.Function2
import repository.AppRepository
import statistics.GetExperienceUseCase

/**
 * Factory for [GetExperienceUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedExperienceFactory : Function2<nz.a_2, kz.a_2, GetExperienceUseCase> {
    /**
     * The params argument is ignored. GetExperienceUseCase gets its AppRepository from the scope,
     * and MainViewModelFactory also requests this use case.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): GetExperienceUseCase = GetExperienceUseCase(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedExperienceFactory()
    }
}
