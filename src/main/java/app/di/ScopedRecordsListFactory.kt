/*
 * Gives Koin an ObserveRecordsList whose repository is the scope's UserListRepository.
 */
package app.di

import app.reading.usecase.ObserveRecordsList
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [ObserveRecordsList] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedRecordsListFactory : Function2<Scope, ParametersHolder, ObserveRecordsList> {
    /**
     * params is never read. The repository is resolved by class with a null qualifier and null
     * parameters, and each call returns a new ObserveRecordsList.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ObserveRecordsList = ObserveRecordsList(
        repository = scope.get(UserListRepository::class, null, null),
    )

    companion object {
        // Shared instance of this factory, which has no fields.
        val instance = ScopedRecordsListFactory()
    }
}
