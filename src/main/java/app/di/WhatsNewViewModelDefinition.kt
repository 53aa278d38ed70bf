/*
 * Builds WhatsNewViewModel for Koin from the UI dispatcher, WhatsNewProgressUseCase and
 * GetOblevexLogoUseCase, each resolved by type with no qualifier. The runtime parameters are not
 * consulted.
 */
package app.di

import app.usecase.GetOblevexLogoUseCase
import app.usecase.whatsnew.WhatsNewProgressUseCase
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.whatsnew.viewmodels.WhatsNewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition of [WhatsNewViewModel]. */
internal object WhatsNewViewModelDefinition : Lambda<WhatsNewViewModel>(2),
    Function2<Scope, ParametersHolder, WhatsNewViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): WhatsNewViewModel {
        // Resolution runs in declaration order, so a missing UiDispatcher throws before either use
        // case is requested.
        val uiDispatcher: UiDispatcher = scope.get(UiDispatcher::class, null, null)
        val whatsNewProgressUseCase: WhatsNewProgressUseCase = scope.get(
            WhatsNewProgressUseCase::class,
            null,
            null,
        )
        val getOblevexLogoUseCase: GetOblevexLogoUseCase = scope.get(
            GetOblevexLogoUseCase::class,
            null,
            null,
        )

        // The locals go in positionally, in the order in which they were resolved.
        return WhatsNewViewModel(uiDispatcher, whatsNewProgressUseCase, getOblevexLogoUseCase)
    }

}
