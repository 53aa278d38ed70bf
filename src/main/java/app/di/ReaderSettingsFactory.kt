/*
 * Internal Koin definition, visible only within its module, that wraps the resolved
 * UserGroupsRepository in a new ReaderSettings.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.account.ReaderSettings
import app.repository2.UserGroupsRepository

internal object ReaderSettingsFactory: Function2<Scope, ParametersHolder, ReaderSettings> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReaderSettings {
        // Fails at resolution if no UserGroupsRepository definition is registered.
        val user = scope.get<UserGroupsRepository>()
        return ReaderSettings(user)
    }

}
