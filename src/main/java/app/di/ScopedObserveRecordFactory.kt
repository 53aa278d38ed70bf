package app.di

import bookshelf.usecases.ObserveRecordUseCase
import kotlin.jvm.functions.Function2
import repository.AppRepository

/**
 * Factory for [ObserveRecordUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedObserveRecordFactory : Function2<nz.a_2, kz.a_2, ObserveRecordUseCase> {
    /**
     * The params argument is ignored. ObserveRecordUseCase gets its AppRepository from the scope,
     * looked up by class only.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): ObserveRecordUseCase = ObserveRecordUseCase(
        appRepository = scope.f(AppRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedObserveRecordFactory()
    }
}
