package app.di

import android.content.Context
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
class MainViewModelFactory : Function2<nz.a_2, kz.a_2, MainViewModel> {
    /**
     * Each argument is resolved from the scope by its class, with both trailing arguments passed
     * as null, so one binding per type is expected. The params argument is never read. The Context
     * is not handed to the view model; it is only used to load oblevex while the view model is
     * built.
     */
    override fun invoke(
        scope: nz.a_2,
        params: kz.a_2
    ): MainViewModel = MainViewModel(
        uploadPendingStats = scope.f(SendPendingStatisticsUseCase::class, null, null),
        sendUsageStatistics = scope.f(StatisticsUploader::class, null, null),
        essentialDataUseCaseRepository = scope.f(GetEssentialDataUseCase::class, null, null),
        getOnboardingFlagUseCase = scope.f(GetOnboardingFlagUseCase::class, null, null),
        getIntroductionFlagUseCase = scope.f(GetIntroductionFlagUseCase::class, null, null),
        clubRepository = scope.f(ClubRepository::class, null, null),
        shouldShowWhatsNew = scope.f(ShouldShowWhatsNew::class, null, null),
        userRepository = scope.f(StatisticsRepository::class, null, null),
        statsTracker = scope.f(StatisticsTracker::class, null, null),
        observeAllRecordsUseCase = scope.f(ObserveAllRecordsUseCase::class, null, null),
        oblevex = loadOblevex(scope.f(Context::class, null, null)),
        clearUseCase = scope.f(ClearUseCase::class, null, null),
        getDeviceRootedStatusUseCase = scope.f(GetDeviceRootedStatusUseCase::class, null, null),
        uploaderSender = scope.f(StatisticsSender::class, null, null),
        observeBookmarks = scope.f(BookmarkDao::class, null, null),
        refreshBookClubUseCase = scope.f(RefreshBookClub::class, null, null),
        isBooleanEnabledUseCase = scope.f(IsBooleanEnabledUseCase::class, null, null),
        getBookClubUrl = scope.f(GetBookClubUrl::class, null, null),
        getExperienceUseCase = scope.f(GetExperienceUseCase::class, null, null),
    )

    /**
     * One shared stateless instance. Every call to invoke still builds a new MainViewModel, so the
     * view model is not shared through this object.
     */
    companion object {
        val instance = MainViewModelFactory()
    }
}
