package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.RefreshBookClub
import bookshelf.usecases.ObserveAllRecordsUseCase
import velvitro.reader_kotlin.ui.main.MainViewModel
import app.preferences.loadOblevex
import statistics.ClubRepository
import statistics.GetEssentialDataUseCase
import statistics.GetExperienceUseCase
import statistics.GetIntroductionFlagUseCase
import statistics.GetOnboardingFlagUseCase
import statistics.DeactivateExternalUserUseCase
import statistics.GetDeepLinkingInfoUseCase
import statistics.MarkIntroPageUseCase
import statistics.SendPendingBookmarksUseCase
import statistics.SendPendingStatisticsUseCase
import usecase.account.CanSync
import usecases.bookclub.GetBookClubUrlUseCase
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
        sendPendingStatisticsUseCase = scope.get(SendPendingStatisticsUseCase::class, null, null),
        sendPendingBookmarksUseCase = scope.get(SendPendingBookmarksUseCase::class, null, null),
        getEssentialDataUseCase = scope.get(GetEssentialDataUseCase::class, null, null),
        getOnboardingFlagUseCase = scope.get(GetOnboardingFlagUseCase::class, null, null),
        getIntroductionFlagUseCase = scope.get(GetIntroductionFlagUseCase::class, null, null),
        getActivationStatusUseCase = scope.get(ClubRepository::class, null, null),
        shouldShowWhatsNew = scope.get(ShouldShowWhatsNew::class, null, null),
        getDeepLinkingInfoUseCase = scope.get(GetDeepLinkingInfoUseCase::class, null, null),
        deactivateExternalUserUseCase = scope.get(DeactivateExternalUserUseCase::class, null, null),
        getLocalLoansRecords = scope.get(ObserveAllRecordsUseCase::class, null, null),
        oblevex = loadOblevex(scope.get(Context::class, null, null)),
        clearAllDataUser = scope.get(ClearUseCase::class, null, null),
        getDeviceRootStatus = scope.get(GetDeviceRootedStatusUseCase::class, null, null),
        storeIntroductionUseCase = scope.get(MarkIntroPageUseCase::class, null, null),
        isPossibleAutoLogin = scope.get(CanSync::class, null, null),
        updateBookClubConfiguration = scope.get(RefreshBookClub::class, null, null),
        getMalfunctionAlreadyShown = scope.get(IsBooleanEnabledUseCase::class, null, null),
        getBookClubUrlUseCase = scope.get(GetBookClubUrlUseCase::class, null, null),
        getRecordUseCase = scope.get(GetExperienceUseCase::class, null, null),
    )

    /**
     * One shared stateless instance. Every call to invoke still builds a new MainViewModel, so the
     * view model is not shared through this object.
     */
    companion object {
        val instance = MainViewModelFactory()
    }
}
