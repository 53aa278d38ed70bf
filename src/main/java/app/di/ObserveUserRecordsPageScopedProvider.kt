package app.di

import app.reading.usecase.ObserveUserRecordsPage
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ObserveUserRecordsPageScopedProvider:
        Function2<Scope, ParametersHolder, ObserveUserRecordsPage> = { scopeArg, _ ->
    ObserveUserRecordsPage(
        repository = scopeArg.get(UserListRepository::class, null, null))
}
