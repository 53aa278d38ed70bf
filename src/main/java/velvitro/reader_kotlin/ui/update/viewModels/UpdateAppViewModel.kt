/*
 * Drives in-app update prompts from Play's AppUpdateManager and exposes the outcome to the UI as a
 * StateFlow of UpdateState. On creation it collects a notification-enabled flow, and each time
 * that flow emits true it queries update info. The results set a flexible offer, an immediate
 * offer, an unsupported-version notice or a completed-download notice. The UI then passes the
 * AppUpdateInfo carried in UpdateAvailableState to onStartAppUpdateFlexible or
 * onStartAppUpdateImmediate, and calls onCompleteUpdate once NotifyUpdateCompletedState appears.
 * installStateUpdatedListener is shared between the check, the download callback and the start
 * methods' error paths.
 */
package velvitro.reader_kotlin.ui.update.viewModels

import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import notifications.GetNotificationStatusUseCase
import notifications.NotificationUpdateChecker

class UpdateAppViewModel(
    private val appUpdateManager: AppUpdateManager,
    private val canCheckAppUpdate: GetNotificationStatusUseCase,
    private val storeLastNotificationUpdateApp: NotificationUpdateChecker
) : ViewModel() {

    /**
     * Assigned anew on every checkAvailableVersion call; both start methods read it, so calling
     * either before any check has run throws UninitializedPropertyAccessException.
     */
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener

    /**
     * Starts as NormalState; as a StateFlow it keeps only the latest value and skips re-emitting
     * an equal one.
     */
    private val _updateState = MutableStateFlow<UpdateState>(UpdateState.NormalState)
    val updateState = _updateState.asStateFlow()

    init {
        checkForUpdate()
    }

    fun checkAvailableVersion() {
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        // Once registered below, this fires on install state changes; a finished download switches
        // the state and unregisters this same listener.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUserStatus()
            }
        }
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val currentDate = sdf.format(Date())
            // Passes today's date as a yyyy/MM/dd string, recorded on every successful lookup
            // whatever its result.
            storeLastNotificationUpdateApp.hasNotificationUpdate(currentDate)

            // A null staleness counts as 0 and so never passes the gate: 20 days gives 20 >= 15
            // and an offer, while 14 gives none.
            val daysAvailable: Int = appUpdateInfo.clientVersionStalenessDays() ?: 0
            val updateType = UpdateType.FLEXIBLE
            // Reset first so that a later check finding nothing clears an offer made by an earlier
            // one.
            _updateState.value = UpdateState.NormalState
            // listen for install state changes of a flexible update
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && daysAvailable >= DAYS_AVAILABLE
            ) {
                // Registered only on the flexible path, where the download runs in the background
                // and reports DOWNLOADED through the listener.
                appUpdateManager.registerListener(installStateUpdatedListener)

                _updateState.value = UpdateState.UpdateAvailableState(updateType, appUpdateInfo)
            } else
                if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.availableVersionCode() > 54600
                ) {
                    // Reached when no update is available but the reported available version code
                    // is above 54600.
                    _updateState.value = UpdateState.NotifyUnsupportedVersionState
                }
        }
        // A separate request that catches a download already finished, or an update the app itself
        // left in progress, which is offered as IMMEDIATE so it can resume.
        val inProgressUpdateTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        inProgressUpdateTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUserStatus()
            }
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                val updateType = UpdateType.IMMEDIATE
                _updateState.value = UpdateState.UpdateAvailableState(updateType, appUpdateInfo)
            }
        }
    }

    private fun checkForUpdate() = viewModelScope.launch {
        // Errors from the flow are swallowed, which ends collection without a check; every true
        // emission reruns checkAvailableVersion.
        canCheckAppUpdate.getNotificationsEnabled()
            .catch {}
            .collect {
                if (it) {
                    checkAvailableVersion()
                }
            }
    }

    /**
     * Shows the completed notice and stops listening, so later install events don't repeat it.
     */
    private fun notifyUserStatus() {
        _updateState.value = UpdateState.NotifyUpdateCompletedState
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }

    fun onCompleteUpdate() {
        // Installs the update whose flexible download has finished.
        appUpdateManager.completeUpdate()
    }

    fun onStartAppUpdateFlexible(
        appUpdateInfo: AppUpdateInfo,
        resultLauncher: ActivityResultLauncher<IntentSenderRequest>
    ) {
        // If the flow can't be launched, the listener is dropped, so this attempt gives no
        // completion notice.
        try {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            )
        } catch (e: IntentSender.SendIntentException) {
            appUpdateManager.unregisterListener(installStateUpdatedListener)
        }
    }

    fun onStartAppUpdateImmediate(
        appUpdateInfo: AppUpdateInfo,
        resultLauncher: ActivityResultLauncher<IntentSenderRequest>
    ) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } catch (e: IntentSender.SendIntentException) {
            appUpdateManager.unregisterListener(installStateUpdatedListener)
        }
    }

    enum class UpdateType {
        FLEXIBLE, IMMEDIATE
    }

    /**
     * The toString overrides give short readable names, and UpdateAvailableState also includes its
     * type and info.
     */
    sealed class UpdateState {
        data object NormalState : UpdateState() {
            override fun toString(): String {
                return "Normal"
            }
        }

        data object NotifyUnsupportedVersionState : UpdateState() {
            override fun toString(): String {
                return "NotifyUnsupportedVersion"
            }
        }

        data object NotifyUpdateCompletedState : UpdateState() {
            override fun toString(): String {
                return "NotifyUpdateCompleted"
            }
        }

        data class UpdateAvailableState(
            val updateType: UpdateType,
            val appUpdateInfo: AppUpdateInfo
        ) : UpdateState() {
            override fun toString(): String {
                return "UpdateAvailable(updateType=$updateType, appUpdateInfo=$appUpdateInfo)"
            }
        }
    }

    companion object {
        /**
         * Minimum staleness, in days, before a flexible update is offered.
         */
        private const val DAYS_AVAILABLE = 15
    }
}
