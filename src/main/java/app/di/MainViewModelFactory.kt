package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.GetBookClubUrl
import usecases.bookclub.RefreshBookClub
import bookmarks.BookmarkDao
import bookshelf.usecases.ObserveAllRecordsUseCase
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.main.MainViewModel
import app.preferences.loadOblevex
import statistics.ClubRepository
import statistics.GetEssentialDataUseCase
import statistics.GetExperienceUseCase
import statistics.GetIntroductionFlagUseCase
import statistics.GetOnboardingFlagUseCase
import statistics.SendPendingStatisticsUseCase
import statistics.StatisticsRepository
import statistics.StatisticsSender
import statistics.StatisticsTracker
import statistics.StatisticsUploader
import app.usecase.ClearUseCase
import app.usecase.GetDeviceRootedStatusUseCase
import app.usecase.IsBooleanEnabledUseCase
import app.usecase.whatsnew.ShouldShowWhatsNew

/**
 * Factory for [MainViewModel] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class MainViewModelFactory : Function2<Scope, ParametersHolder, MainViewModel> {
    /**
     * Each argument is resolved from the scope by its class, with both trailing arguments passed
     * as null, so one binding per type is expected. The params argument is never read. The Context
     * is not handed to the view model; it is only used to load oblevex while the view model is
     * built.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): MainViewModel = MainViewModel(
        uploadPendingStats = scope.get(SendPendingStatisticsUseCase::class, null, null),
        sendUsageStatistics = scope.get(StatisticsUploader::class, null, null),
        essentialDataUseCaseRepository = scope.get(GetEssentialDataUseCase::class, null, null),
        getOnboardingFlagUseCase = scope.get(GetOnboardingFlagUseCase::class, null, null),
        getIntroductionFlagUseCase = scope.get(GetIntroductionFlagUseCase::class, null, null),
        clubRepository = scope.get(ClubRepository::class, null, null),
        shouldShowWhatsNew = scope.get(ShouldShowWhatsNew::class, null, null),
        userRepository = scope.get(StatisticsRepository::class, null, null),
        statsTracker = scope.get(StatisticsTracker::class, null, null),
        observeAllRecordsUseCase = scope.get(ObserveAllRecordsUseCase::class, null, null),
        oblevex = loadOblevex(scope.get(Context::class, null, null)),
        clearUseCase = scope.get(ClearUseCase::class, null, null),
        getDeviceRootedStatusUseCase = scope.get(GetDeviceRootedStatusUseCase::class, null, null),
        uploaderSender = scope.get(StatisticsSender::class, null, null),
        observeBookmarks = scope.get(BookmarkDao::class, null, null),
        refreshBookClubUseCase = scope.get(RefreshBookClub::class, null, null),
        isBooleanEnabledUseCase = scope.get(IsBooleanEnabledUseCase::class, null, null),
        getBookClubUrl = scope.get(GetBookClubUrl::class, null, null),
        getExperienceUseCase = scope.get(GetExperienceUseCase::class, null, null),
    )

    /**
     * One shared stateless instance. Every call to invoke still builds a new MainViewModel, so the
     * view model is not shared through this object.
     */
    companion object {
        val instance = MainViewModelFactory()
    }
}
