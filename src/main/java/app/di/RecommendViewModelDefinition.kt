package app.di

import analytics3.AnalyticsTracker
import dispatchers.UiDispatcher
import valbelia.RecommendationFilter
import valbelia.GetResourcesOpened
import valbelia.SetResourcesOpened
import valbelia.RecommendationSource
import valbelia.RecommendationState
import valbelia.GetUserCanRecommendApp
import org.koin.core.definition.Definition
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel

/**
 * Eight positional dependencies in RecommendViewModel constructor order. SetResourcesOpened
 * comes from SetResourcesOpenedDefinition.
 */
internal val RecommendViewModelDefinition: Definition<RecommendViewModel> = {
    RecommendViewModel(get<UiDispatcher>(), get<GetUserCanRecommendApp>(), get<RecommendationSource>(), get<GetResourcesOpened>(), get<RecommendationFilter>(), get<RecommendationState>(), get<SetResourcesOpened>(), get<AnalyticsTracker>())
}
