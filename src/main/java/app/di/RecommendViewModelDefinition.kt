package app.di

import analytics3.AnalyticsTracker
import dispatchers.UiDispatcher
import recommendation.RecommendationFilter
import recommendation.RecommendationMapper
import recommendation.RecommendationRepository
import recommendation.RecommendationSource
import recommendation.RecommendationState
import recommendation.RecommendationStore
import org.koin.core.definition.Definition
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel

/**
 * Eight positional dependencies in RecommendViewModel constructor order. RecommendationRepository
 * comes from FactoryNavigationDefinition.
 */
internal val RecommendViewModelDefinition: Definition<RecommendViewModel> = {
    RecommendViewModel(get<UiDispatcher>(), get<RecommendationStore>(), get<RecommendationSource>(), get<RecommendationMapper>(), get<RecommendationFilter>(), get<RecommendationState>(), get<RecommendationRepository>(), get<AnalyticsTracker>())
}
