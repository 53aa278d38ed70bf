package app.di

import analytics3.AnalyticsTracker
import androidx.core.app.NotificationManagerCompat
import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel
import app.usecase.GetPermissionRequestedUseCase
import app.usecase.SetFlagUseCase

/**
 * Factory for [SettingsNotificationsViewModel] that resolves its dependencies from the scope.
 */
class SettingsNotificationsViewModelFactory : Function2<Scope, ParametersHolder, SettingsNotificationsViewModel> {
    /**
     * The params argument is ignored. The scope binding for NotificationManagerCompat is passed as notificationManager.
     * SetFlagUseCase fills the setPermissionRequested parameter. All five dependencies are looked
     * up by class, with null for both other lookup arguments.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SettingsNotificationsViewModel = SettingsNotificationsViewModel(
        notificationManager = scope.get(NotificationManagerCompat::class, null, null),
        getNotificationPermissionAlreadyRequested = scope.get(GetPermissionRequestedUseCase::class, null, null),
        setNotificationPermissionRequested = scope.get(SetFlagUseCase::class, null, null),
        analytics = scope.get(AnalyticsTracker::class, null, null),
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = SettingsNotificationsViewModelFactory()
    }
}
