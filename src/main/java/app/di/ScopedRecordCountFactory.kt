package app.di

import app.repository2.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import search.usecase.RecordCountUseCase

/**
 * Factory for [RecordCountUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedRecordCountFactory : Function2<Scope, ParametersHolder, RecordCountUseCase> {
    /**
     * The params argument is ignored. The only input, HistoryRepository, is looked up by class in the
     * scope, with null for both of the other lookup arguments.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RecordCountUseCase = RecordCountUseCase(
        localStorage = scope.get(HistoryRepository::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = ScopedRecordCountFactory()
    }
}
