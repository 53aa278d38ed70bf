/*
 * Supplies UpdateRepositoryHolder wrapping the UpdateNotificationRepository resolved by type from
 * the scope; NotificationUpdateCheckerProvider passes the same unqualified binding to its checker.
 */
package app.di

import notifications.UpdateRepositoryHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UpdateNotificationRepository

object UpdateRepositoryHolderProvider: Function2<Scope, ParametersHolder, UpdateRepositoryHolder> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UpdateRepositoryHolder {
        val repository = scope.get<UpdateNotificationRepository>()
        return UpdateRepositoryHolder(repository)
    }
}
