/*
 * Backs an issue-report screen. On construction it sets up the Zendesk support SDK with an
 * anonymous identity. sendReport fills a description template with client and user details and
 * submits it as a support request. It moves a state flow from Initial through Sending to Success
 * or Error. The screen observes viewState, and the request callback is the only place that sets
 * the final state.
 */
package velvitro.reader_kotlin.ui.recordcard.viewmodels

import dispatchers.UiDispatcher
import es.velvitro.digcomp.R
import app.usecase.GetConfigUseCase
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.security.PasswordProvider
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import analytics3.AnalyticsTracker
import zendesk.core.AnonymousIdentity
import zendesk.core.ErrorInfo
import zendesk.core.ResultCallback
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.Support

class ReportIssueViewModel constructor(
    uiDispatcher: UiDispatcher,
    val configuration: GetConfigUseCase,
    val getLocalUserId: GetStringValueUseCase
) : ScopedViewModel(uiDispatcher) {

    sealed class ViewState {
        object Initial : ViewState()

        object Sending : ViewState()
        object Success : ViewState()
        object Error : ViewState()
    }

    /**
     * Only this class writes the mutable flow; viewState gives observers a read-only view of it.
     */
    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Initial)
    val viewState: StateFlow<ViewState> get() = _viewState

    init {
        // The scope is created at construction and destroyed in onCleared, so it lasts exactly as
        // long as the view model.
        initScope()
        initZendeskSDK()
    }

    private fun getClientId() = handlePreferences.clientLibrary.clientId

    private fun getClientName() = handlePreferences.clientLibrary.name

    private fun getUserId() = getLocalUserId.getStringValue()

    private fun getUserName() = handlePreferences.userName


    private fun initZendeskSDK() {
        // Support is initialised with the Zendesk instance only after Zendesk's own init call, and
        // the anonymous identity, built from string resources, is set last, before any request is
        // created.
        Zendesk.INSTANCE.let { zendesk ->
            zendesk.init(
                context,
                context.resources.getString(R.string.zendesk_url),
                String(PasswordProvider.getInstance(context).getZendeskAppId()),
                String(PasswordProvider.getInstance(context).getZendeskOauthClient())
            )
            Support.INSTANCE.init(zendesk)
            zendesk.setIdentity(
                AnonymousIdentity.Builder()
                    .withEmailIdentifier(context.resources.getString(R.string.ZENDESK_NAME_EMAIL))
                    .withNameIdentifier(context.resources.getString(R.string.ZENDESK_NAME_ID))
                    .build()
            )
        }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun sendReport(subject: String, description: String) {
        val clientName = getClientName()
        val clientId = getClientId()

        val userName = getUserName()
        val userId = getUserId()

        // The caller's description is used as the format pattern, so its specifiers receive client
        // name, client id, user name and user id in that order.
        val formattedDescription = description.format(clientName, clientId, userName, userId)

        _viewState.value = ViewState.Sending

        val request = Support.INSTANCE.provider()?.requestProvider()

        val requestCreate = CreateRequest()
        requestCreate.subject = subject
        requestCreate.description = formattedDescription

        request?.createRequest(requestCreate, object : ResultCallback<Request>() {
            override fun onSuccess(requestReport: Request) {
                // The tracker is resolved through Koin only when a request succeeds, and it
                // records one event for each successful report.
                val analyticsTracker: AnalyticsTracker by inject()
                analyticsTracker.trackEvent("EVENT_REPORT_ISSUE_OK")
                _viewState.value = ViewState.Success
            }

            override fun onError(errorResponse: ErrorInfo) {
                _viewState.value = ViewState.Error
            }
        })
    }
}
