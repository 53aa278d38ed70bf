package app.di

import analytics3.AnalyticsTracker
import androidx.core.app.p_2
import dispatchers.UiDispatcher
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel
import app.usecase.GetPermissionRequestedUseCase
import app.usecase.SetFlagUseCase

/**
 * Factory for [SettingsNotificationsViewModel] that resolves its dependencies from the scope.
 */
class SettingsNotificationsViewModelFactory : Function2<nz.a_2, kz.a_2, SettingsNotificationsViewModel> {
    /**
     * The params argument is ignored. The scope binding for p_2 is passed as notificationManager.
     * SetFlagUseCase fills the setPermissionRequested parameter. All five dependencies are looked
     * up by class, with null for both other lookup arguments.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): SettingsNotificationsViewModel = SettingsNotificationsViewModel(
        notificationManager = scope.f(p_2::class, null, null),
        getPermissionRequested = scope.f(GetPermissionRequestedUseCase::class, null, null),
        setPermissionRequested = scope.f(SetFlagUseCase::class, null, null),
        analyticsTracker = scope.f(AnalyticsTracker::class, null, null),
        uiDispatcher = scope.f(UiDispatcher::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = SettingsNotificationsViewModelFactory()
    }
}
