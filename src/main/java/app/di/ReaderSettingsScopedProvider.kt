package app.di

import usecase.account.ReaderSettings
import app.repository2.UserGroupsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ReaderSettingsScopedProvider:
        Function2<Scope, ParametersHolder, ReaderSettings> = { scopeArg, _ ->
    ReaderSettings(
        repository = scopeArg.get(UserGroupsRepository::class, null, null))
}
