/*
 * Supplies NotificationUpdateChecker, which wraps the UpdateNotificationRepository resolved by
 * type from the calling scope; UpdateRepositoryHolderProvider resolves the same unqualified
 * binding.
 */
package app.di

import notifications.NotificationUpdateChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UpdateNotificationRepository

object NotificationUpdateCheckerProvider: Function2<Scope, ParametersHolder, NotificationUpdateChecker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NotificationUpdateChecker {
        val repository = scope.get<UpdateNotificationRepository>()
        return NotificationUpdateChecker(repository)
    }
}
