/*
 * Constructs a ScoreDetailsViewModel, resolving its two constructor dependencies by type from the
 * Koin scope; the ParametersHolder passed in is ignored.
 */
package app.di

import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object ScoreDetailsViewModelDefinition :
    Function2<KoinScope, ParamHolder, ScoreDetailsViewModel> by({ scope: KoinScope, _: ParamHolder ->
        ScoreDetailsViewModel(scope.get(), scope.get())
    })
