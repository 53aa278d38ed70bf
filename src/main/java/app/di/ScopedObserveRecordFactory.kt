package app.di

import bookshelf.usecases.ObserveRecordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Factory for [ObserveRecordUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedObserveRecordFactory : Function2<Scope, ParametersHolder, ObserveRecordUseCase> {
    /**
     * The params argument is ignored. ObserveRecordUseCase gets its VelvitroRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ObserveRecordUseCase = ObserveRecordUseCase(
        repository = scope.get(VelvitroRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedObserveRecordFactory()
    }
}
