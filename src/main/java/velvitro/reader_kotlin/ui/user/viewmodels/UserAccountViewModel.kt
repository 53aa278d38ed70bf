/*
 * Backs the user account screen. loadData reads the stored account synchronously, pushes the name
 * and last-login values into LiveData and fills the injected menu adapter, whose option clicks
 * become navigation events. Account deletion and photo removal are collected as flows, and both
 * report progress and errors through the one viewState LiveData. Logout and device deactivation
 * each build a new LogoutHandler in a shared field, which onCleared drops along with the scope
 * opened by initScope in init.
 */
package velvitro.reader_kotlin.ui.user.viewmodels

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback.ActionCallbacks
import app.common.Event
import app.logout2.LogoutHandler
import customtabs.CustomTabsBuilder
import app.user.adapters.AccountMenuAdapter
import app.usecase.ClearUseCase
import account.DeleteAccountUseCase
import app.usecase.GetClientLibraryUseCase
import app.usecase.GetNotificationFlowUseCase
import app.usecase.GetStringValueUseCase
import usecase.account.GetUserAccountUseCase
import usecase.account.GetUserAccountMenuUseCase
import analytics3.AnalyticsTracker
import app.preferences.createClientInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import org.koin.core.component.inject
import util.AppUtils

internal class UserAccountViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getUserAccountData: GetUserAccountUseCase,
    private val getUserAccountMenu: GetUserAccountMenuUseCase,
    private val getLocalUserId: GetStringValueUseCase,
    private val deleteAccount: DeleteAccountUseCase,
    private val getClientLibrary: GetClientLibraryUseCase,
    private val deleteUserPicture: GetNotificationFlowUseCase,
    private val clearAllDataUser: ClearUseCase
) : ScopedViewModel(uiDispatcher) {

    var userGroups: UserGroupsUi? = null
    private var currentVisibilityGroup = false

    private val _userName = MutableLiveData<String>()
    val userName: LiveData<String> = _userName

    private val _visibilityLastLogin = MutableLiveData<Int>()
    val visibilityLastLogin: LiveData<Int> = _visibilityLastLogin

    private val _lastLogin = MutableLiveData<String>()
    val lastLogin: LiveData<String> = _lastLogin

    val adapterMenu by inject<AccountMenuAdapter>()

    private val _navigateToInvitations = MutableLiveData<Event<Int>>()
    val navigateToInvitations: LiveData<Event<Int>> = _navigateToInvitations

    private var logOutPresenter: LogoutHandler? = null

    private val _viewState = MutableLiveData<ViewState>(ViewState.Idle)
    val viewState: LiveData<ViewState> = _viewState

    private val _loadUserPhoto = MutableLiveData<Event<Boolean>>()
    val loadUserPhoto: LiveData<Event<Boolean>> = _loadUserPhoto


    /**
     * The scope is opened before anything else, and each menu click wraps the option id in a new
     * Event, so tapping the same option twice still posts a new value.
     */
    init {
        initScope()
        adapterMenu.optionClickListener = { option ->
            _navigateToInvitations.value = Event(option.id)
        }
    }

    /**
     * Idle is only the initial value. Content has success true only after a successful deletion,
     * and a thrown error gives Content with success false and the error message.
     */
    sealed class ViewState{
        object Idle: ViewState()
        object Loading: ViewState()
        data class Content(
            val success: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()
    }

    private fun onUserPhotoChanged() {
        _loadUserPhoto.value = Event(true)
    }

    /**
     * The handler is created on each call with the given callback and context, so a recreated
     * screen never reaches the views of a destroyed one.
     */
    fun deactivateDevice(logOutView: ActionCallbacks, context: Context) {
        logOutPresenter = LogoutHandler(
            logOutView,
            CustomTabsBuilder(context)
        )

        logOutPresenter!!.register()
    }

    /**
     * The delete request is built inside the collect of the client library flow, so each library
     * value emitted starts its own deletion with a fresh client info. The local user id is read
     * once for the client info and again for the request.
     */
    fun deleteAccount(deviceId: String) {
        viewModelScope.launch {
            getClientLibrary.getClientLibrary().collect { library ->
                val clientInfo = createClientInfo(
                    false,
                    getLocalUserId.getStringValue(),
                    library.clientId,
                    deviceId
                )
                deleteAccount.execute(getLocalUserId.getStringValue(), clientInfo)
                    .onStart {
                        _viewState.value = ViewState.Loading
                    }.catch {
                        // Only exceptions reach this branch. A plain false response goes to
                        // collect and yields Content(false) with no message.
                        _viewState.value = ViewState.Content( errorMessage = it.localizedMessage)
                    }.collect { responseSuccess ->
                        if (responseSuccess) {
                            // The tracker is resolved here, so it is looked up only on the success
                            // path.
                            val analyticManager : AnalyticsTracker by inject()
                            analyticManager.trackEvent("EVENT_CLOSE_ACCOUNT")
                            // Local user data is cleared before Content(true) is posted, so an
                            // observer reacting to success already sees the cleared state.
                            clearAllDataUser.clear()
                            _viewState.value = ViewState.Content(responseSuccess)
                        } else {
                            _viewState.value = ViewState.Content(responseSuccess)
                        }
                    }

            }
        }
    }

    /**
     * Errors share viewState with deleteAccount, so the screen shows a failed photo removal like a
     * failed deletion. Each value the flow emits posts another photo reload event.
     */
    fun deleteUserPhoto() = launch{
        deleteUserPicture.getFlow().catch {
            _viewState.value = ViewState.Content( errorMessage = it.localizedMessage)
        }.collect {
            onUserPhotoChanged()
        }
    }

    fun logOut(actionCallbacks: ActionCallbacks, isTablet: Boolean, color: Int, context: Context) {

        logOutPresenter = LogoutHandler(
            actionCallbacks,
            CustomTabsBuilder(context)
        )

        // Shares the handler field with deactivateDevice; each call replaces it with one bound to
        // the current callback and context.
        logOutPresenter!!.logout(isTablet, color, context)
    }

    fun loadData(
        currentVisibilityGroup: Boolean,
        userGroups: UserGroupsUi?
    ) {
        val userAccount = getUserAccountData()
        val dateFormat = AppUtils.createDateFormat()
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        this._userName.value = userAccount.name
        // Both conditions are needed: with showLastLogin true but lastAccess 0, the row is GONE.
        this._visibilityLastLogin.value = if (userAccount.lastLogin.showLastLogin && userAccount.lastLogin.lastAccess != 0L) View.VISIBLE else View.GONE
        // The text is formatted even when the row is hidden, as the date from AppUtils followed by
        // a 24-hour time, for example "<date> - 14:05".
        this._lastLogin.value = "${dateFormat.format(Date(userAccount.lastLogin.lastAccess))} - ${timeFormat.format(Date(userAccount.lastLogin.lastAccess))}"
        this.userGroups = userGroups
        this.currentVisibilityGroup = currentVisibilityGroup


        // Of the two arguments stored above, only currentVisibilityGroup is used here, to pick the
        // menu options.
        adapterMenu.setOptions(getUserAccountMenu(currentVisibilityGroup))
    }

    /**
     * The handler reference is dropped before the scope is destroyed and before the base class
     * clears the view model.
     */
    override fun onCleared() {
        logOutPresenter = null
        destroyScope()
        super.onCleared()
    }

}
