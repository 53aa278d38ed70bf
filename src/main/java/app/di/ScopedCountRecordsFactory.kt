package app.di

import bookshelf.usecases.CountRecordsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Factory for [CountRecordsUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedCountRecordsFactory : Function2<Scope, ParametersHolder, CountRecordsUseCase> {
    /**
     * The params argument is ignored. CountRecordsUseCase gets its VelvitroRepository from the scope,
     * looked up by class with null extras.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): CountRecordsUseCase = CountRecordsUseCase(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedCountRecordsFactory()
    }
}
