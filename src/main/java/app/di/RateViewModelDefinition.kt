/*
 * Builds RateViewModel for Koin by resolving eight dependencies by type into locals, then handing
 * them positionally to the constructor. They are the UI dispatcher, six types from valbelia and an
 * AnalyticsTracker. No qualifier or runtime parameter is used. The lookups run in declaration
 * order, so the first missing type throws before the later ones are tried.
 */
package app.di

import analytics3.AnalyticsTracker
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.rate.viewmodels.RateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import valbelia.SetCanRate
import valbelia.RecommendationFilter
import valbelia.GetResourcesOpened
import valbelia.GetUserCanRateApp
import valbelia.SetResourcesOpened
import valbelia.RecommendationSource

/** Koin `viewModel` definition of [RateViewModel]. */
internal object RateViewModelDefinition : Lambda<RateViewModel>(2),
    Function2<Scope, ParametersHolder, RateViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): RateViewModel {
        val uiDispatcher: UiDispatcher = scope.get(UiDispatcher::class, null, null)
        // The local names do not match the types they hold; for example, recommendationPreferences
        // holds a GetUserCanRateApp. Match each argument by its type, not by its name.
        val recommendationPreferences: GetUserCanRateApp = scope.get(
            GetUserCanRateApp::class,
            null, null,
        )
        val recommendationSource: RecommendationSource = scope.get(
            RecommendationSource::class,
            null, null,
        )
        val recommendationMapper: GetResourcesOpened = scope.get(
            GetResourcesOpened::class,
            null, null,
        )
        val recommendationFilter: RecommendationFilter = scope.get(
            RecommendationFilter::class,
            null, null,
        )
        val recommendationDisplayUseCase: SetCanRate = scope.get(
            SetCanRate::class,
            null, null,
        )
        val recommendationRepository: SetResourcesOpened = scope.get(
            SetResourcesOpened::class,
            null, null,
        )
        val analyticsTracker: AnalyticsTracker = scope.get(
            AnalyticsTracker::class,
            null, null,
        )

        // After the dispatcher, the arguments go in this order: GetUserCanRateApp,
        // RecommendationSource, GetResourcesOpened, RecommendationFilter, SetCanRate,
        // SetResourcesOpened, and AnalyticsTracker last.
        return RateViewModel(
            uiDispatcher, recommendationPreferences, recommendationSource,
            recommendationMapper, recommendationFilter, recommendationDisplayUseCase,
            recommendationRepository, analyticsTracker,
        )
    }

}
