/*
 * Builds ObserveUserRecordsList over UserListRepository, the same type
 * ObserveUserRecordsPageScopedProvider resolves.
 */
package app.di

import app.reading.usecase.ObserveUserRecordsList
import app.repository2.UserListRepository
import org.koin.core.definition.Definition

internal val ObserveUserRecordsListScopedDefinition: Definition<ObserveUserRecordsList> = {
    ObserveUserRecordsList(get<UserListRepository>())
}
