package app.di

import bookshelf.usecases.CountRecordsUseCase
import kotlin.jvm.functions.Function2
import repository.AppRepository

/**
 * Factory for [CountRecordsUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedCountRecordsFactory : Function2<nz.a_2, kz.a_2, CountRecordsUseCase> {
    /**
     * The params argument is ignored. CountRecordsUseCase gets its AppRepository from the scope,
     * looked up by class with null extras.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): CountRecordsUseCase = CountRecordsUseCase(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedCountRecordsFactory()
    }
}
