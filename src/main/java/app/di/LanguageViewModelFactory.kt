package app.di

import analytics3.AnalyticsTracker
import dispatchers.UiDispatcher
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.settings.viewmodels.LanguageViewModel
import usecases.settings.GetSettingsValue
import app.usecase.PostLocaleUseCase
import app.usecase.SetBoolFlagUseCase
import app.usecase.SetValueUseCase

/**
 * Factory for [LanguageViewModel] that resolves its dependencies from the scope.
 */
class LanguageViewModelFactory : Function2<nz.a_2, kz.a_2, LanguageViewModel> {
    /**
     * The params argument is ignored. Each of the six dependencies is resolved by class from the
     * scope. Named arguments keep the mapping correct even if the constructor order changes.
     */
    override fun invoke(scope: nz.a_2, params: kz.a_2): LanguageViewModel = LanguageViewModel(
        uiDispatcher = scope.f(UiDispatcher::class, null, null),
        postLocaleUseCase = scope.f(PostLocaleUseCase::class, null, null),
        setBoolFlagUseCase = scope.f(SetBoolFlagUseCase::class, null, null),
        setValueUseCase = scope.f(SetValueUseCase::class, null, null),
        getSettingsValue = scope.f(GetSettingsValue::class, null, null),
        analyticsTracker = scope.f(AnalyticsTracker::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = LanguageViewModelFactory()
    }
}
