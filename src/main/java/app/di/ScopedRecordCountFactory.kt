package app.di

import kotlin.jvm.functions.Function2
import app.repository2.LocalStorage
import search.usecase.RecordCountUseCase

/**
 * Factory for [RecordCountUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedRecordCountFactory : Function2<nz.a_2, kz.a_2, RecordCountUseCase> {
    /**
     * The params argument is ignored. The only input, LocalStorage, is looked up by class in the
     * scope, with null for both of the other lookup arguments.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): RecordCountUseCase = RecordCountUseCase(
        localStorage = scope.f(LocalStorage::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedRecordCountFactory()
    }
}
