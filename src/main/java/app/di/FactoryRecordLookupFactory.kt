/*
 * Gives Koin a RecordLookup whose recordsRepository is the SystemRepository bound in the scope.
 */
package app.di

import app.repository2.SystemRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.RecordLookup

/**
 * Factory for [RecordLookup] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class FactoryRecordLookupFactory : Function2<Scope, ParametersHolder, RecordLookup> {
    /**
     * Ignores params and fetches the repository by class alone. Each call makes a new
     * RecordLookup.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RecordLookup = RecordLookup(
        recordsRepository = scope.get(SystemRepository::class, null, null),
    )

    companion object {
        // Shared instance of this stateless factory.
        val instance = FactoryRecordLookupFactory()
    }
}
