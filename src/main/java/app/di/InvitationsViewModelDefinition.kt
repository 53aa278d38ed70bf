/*
 * Builds InvitationsViewModel for Koin in two steps: it resolves five dependencies by type from
 * the scope into locals, then passes them to the constructor. The dependencies are the UI
 * dispatcher, three invitation use cases and GetConfigUseCase, and the runtime parameters are not
 * read.
 */
package app.di

import usecase.account.ForwardInvitationUseCase
import usecase.account.GetInvitationsUseCase
import usecase.account.SendInvitationsUseCase
import app.usecase.GetConfigUseCase
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.user.viewmodels.InvitationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition of [InvitationsViewModel]. */
internal object InvitationsViewModelDefinition : Lambda<InvitationsViewModel>(2),
    Function2<Scope, ParametersHolder, InvitationsViewModel> {

    /**
     * Lookups run top to bottom, so the first type absent from the scope throws a Koin resolution
     * error and the later ones are never requested.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InvitationsViewModel {
        val uiDispatcher: UiDispatcher = scope.get(UiDispatcher::class, null, null)
        val getInvitationsUseCase: GetInvitationsUseCase = scope.get(
            GetInvitationsUseCase::class,
            null,
            null
        )
        val sendInvitationsUseCase: SendInvitationsUseCase = scope.get(
            SendInvitationsUseCase::class,
            null,
            null
        )
        val forwardInvitationUseCase: ForwardInvitationUseCase = scope.get(
            ForwardInvitationUseCase::class,
            null,
            null
        )
        val getConfigUseCase: GetConfigUseCase = scope.get(GetConfigUseCase::class, null, null)

        // The locals are passed positionally, in the same order in which they were resolved.
        return InvitationsViewModel(
            uiDispatcher, getInvitationsUseCase, sendInvitationsUseCase,
            forwardInvitationUseCase, getConfigUseCase,
        )
    }

}
