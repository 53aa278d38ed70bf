package app.di

import app.user.adapters.AccountMenuAdapter
import app.user.adapters.InvitationAdapter
import gamification.adapters.BadgeAdapter
import gamification.adapters.BadgeGroupAdapter
import gamification.adapters.ScoreDetailAdapter
import android.app.Application
import app.authors.ui.JalroDexAdapter
import app.bookclub.adapter.BookClubAdapter
import app.bookshelf.adapter.BookshelfAdapter
import skills.CertificateAdapter
import app.usecase.GetConfigUseCase
import app.devices.ui.DeactivateDevicesAdapter
import app.search3.SearchWordAdapter
import checkouts.history.HistoryAdapter
import holds.ui.HoldsAdapter
import mv.NotificationListAdapter
import velvitro.reader.galleryImages.view.GalleryImageActivity
import velvitro.reader.information.view.InformationActivity
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity
import velvitro.reader_kotlin.utils.openmanager.view.nubeplayer.NubePlayerActivity
import velvitro.reader.picture.view.PictureAppCompatActivity
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.review.view.AddReviewActivity
import velvitro.reader.signUp.view.SignUpActivity
import velvitro.reader.cyraVel.view.AddCyraVelActivity
import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import velvitro.reader_kotlin.utils.openmanager.view.ExternalLinkActivity
import du.OptionsAdapter
import options.OptionsListAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import profile.ProfileAdapter
import readinglists.ReadingListAdapter
import statistics.adapters.ReaderStatisticsAdapter
import statistics.adapters.TotalStatisticsAdapter
import app.mellerix.view.MelleRixAdapter
import app.usergroups.view.StringListAdapter
import app.usergroups.view.UserGroupsAdapter
import userlists.UserListsAdapter

/**
 * AppModule.instance, AppDependencyModule and AppModuleDefinitions each declare their definitions;
 * these modules apply them, so that every definition they declare is registered.
 */
val coreModule = module(moduleDeclaration = AppModule.instance)

val userModule = AppDependencyModule

val networkModule = module(moduleDeclaration = AppModuleDefinitions)

val dataModule = module {
    // Every adapter is a factory, so each injection gets a fresh instance and no two screens share
    // one adapter's state. Callers must ask with the matching qualifier to get the right adapter.
    factory(qualifier = DeactivatedDevices) { DeactivateDevicesAdapter() }

    factory(qualifier = AccountMenu) { AccountMenuAdapter() }
    factory(qualifier = Invitation) {
        InvitationAdapter()
    }

    //Achievement
    factory(qualifier = ScoreDetail) {
        ScoreDetailAdapter()
    }
    factory(qualifier = Achievement) {
        BadgeAdapter()
    }
    factory(qualifier = GroupAchievement) {
        BadgeGroupAdapter()
    }

    factory(qualifier = ReadingList) {
        ReadingListAdapter()
    }

    factory(qualifier = DictionarySearch) {
        SearchWordAdapter()
    }

    factory(qualifier = BookClub) {
        BookClubAdapter()
    }

    factory(qualifier = ReaderStatistics) {
        ReaderStatisticsAdapter()
    }

    factory(qualifier = History) {
        HistoryAdapter()
    }

    factory(qualifier = TotalStatistics) {
        TotalStatisticsAdapter()
    }

    
    factory(qualifier = Profile) {
        ProfileAdapter()
    }

    factory(qualifier = UserGroups) {
        UserGroupsAdapter()
    }
    
    factory(qualifier = UserGroupsSelector) {
        StringListAdapter()
    }

    factory(qualifier = Certificate) {
        CertificateAdapter()
    }

    factory(qualifier = Holds) {
        HoldsAdapter()
    }

    factory(qualifier = NotificationList) {
        NotificationListAdapter()
    }

    factory(qualifier = MelleRix) {
        MelleRixAdapter()
    }

    // As a factory, this reads the stored config each time an adapter is built, so a changed
    // setting reaches the next adapter but not ones already created.
    factory(qualifier = UserCollections) {
        // Expiry dates are shown unless a stored config turns them off
        BookshelfAdapter(
            GetConfigUseCase(get()).getConfig()?.showExpireDateCollectionItem ?: true
        )
    }

    factory(qualifier = Lists) {
        UserListsAdapter()
    }

    factory(qualifier = Follows) {
        JalroDexAdapter()
    }
   
   factory(qualifier = Settings) {
        OptionsAdapter()
    }

    // This is the only unqualified adapter here, so callers resolve it by type alone. A second
    // unqualified OptionsListAdapter definition would clash with this one.
    factory {
        OptionsListAdapter()
    }
}

val serviceModule = module {
    viewModel(definition = AccessibilityViewModelDefinition)
    factory(definition = AdapterOnlyFactory)
    factory(definition = AdapterTripleFactory)
    single(definition = analyticsTracker)
    viewModel(definition = BannerChallengeActiveViewModelDefinition)
    factory(definition = BindingCorePairFactory)
    factory(definition = BindingDualFactory)
    factory(definition = BindingDualFactoryAlt)
    factory(definition = BookmarkRepositoryDefinition)
    factory(definition = CanSyncFactory)
    viewModel(definition = CatalogBannerItemViewModelDefinition)
    factory(definition = ChallengeLoaderDefinition)
    viewModel(definition = ChallengesMainViewModelDefinition)
    factory(definition = ChangePasswordUseCaseDefinition)
    factory(definition = CheckLastUsedUseCaseFactoryDefinition())
    factory(definition = ClearEventsDefinition)
    factory(definition = ClearUseCaseFactory)
    single(definition = ConfigClientRepositoryDefinition)
    factory(definition = ContextFactoryDefinition)
    factory(definition = CoreAdapterBindingFactory)
    factory(definition = CoreAdapterPairFactory)
    factory(definition = CoreAndBindingFactory)
    factory(definition = CoreBindingAdapterFactory)
    factory(definition = CoreBindingDependentFactory)
    factory(definition = CoreBindingDuoFactory)
    factory(definition = CoreBindingPairFactory)
    factory(definition = CoreServiceFactoryA)
    factory(definition = CoreServiceFactoryB)
    viewModel(definition = CustomProgressViewModelFactory)
    factory(definition = DeleteBookmarkUseCaseFactory)
    single(definition = DeviceWatcherScoped)
    factory(definition = EventNotificationUpdaterDefinition)
    factory(definition = FactoryAccountProvider)
    factory(definition = FactoryBookDefinition)
    factory(definition = FactoryBookmarkDefinition)
    factory(definition = FactoryCatalogDefinition)
    factory(definition = FactoryIntroDefinition)
    factory(definition = FactoryServiceDefinitionA)
    factory(definition = FactoryServiceDefinitionB)
    factory(definition = FactoryServiceDefinitionD)
    factory(definition = FetchUserItemsByIdsUseCaseFactory)
    factory(definition = FetchUserListUseCaseFactory)
    factory(definition = FlagUseCaseFactory)
    single(definition = GetBookClubCarouselScoped)
    single(definition = GetBookClubInfoScopedDefinition())
    factory(definition = GetBookmarksUseCaseFactory)
    factory(definition = GetBooleanFlowUseCaseScopedDefinition())
    factory(definition = getClientLibraryUseCaseDefinition)
    factory(definition = GetConfigUseCaseAltFactory)
    factory(definition = GetCountFlowUseCaseDefinition)
    factory(definition = GetFlagFlowUseCaseDefinition)
    factory(definition = GetInvitationsUseCaseDefinition)
    single(definition = GetItemListDefinition)
    factory(definition = GetNotificationStatusUseCaseDefinition)
    factory(definition = GetNotificationsByIdsUseCaseFactory)
    factory(definition = getOblevexLogoUseCaseDefinition)
    factory(definition = GetPagedItemsUseCaseFactory)
    factory(definition = GetReadStatusUseCaseFactoryDefinition())
    factory(definition = GetRecordUseCaseDefinition)
    factory(definition = GetSearchResultsUseCaseScopedDefinition())
    factory(definition = GetSkillDetailUseCaseFactoryDefinition())
    factory(definition = GetSkillNameUseCaseFactory)
    factory(definition = GetSkillProgressUseCaseFactory)
    factory(definition = GetSkillSummaryUseCaseFactory)
    factory(definition = GetStreamUseCaseDefinition)
    factory(definition = GetStringValueUseCaseDefinition)
    factory(definition = GetUserUseCaseDefinition)
    viewModel(definition = HelpViewModelFactory.instance)
    viewModel(definition = HistoryChallengesViewModelDefinition)
    factory(definition = IsEnabledUseCaseDefinition)
    single(definition = isFeatureFourEnabledDefinition)
    factory(definition = IsLoggedInUseCaseDefinition)
    factory(definition = LoanServiceFactory)
    factory(definition = MarkIntroPageUseCaseFactory)
    factory(definition = ObserveAllRecordsUseCaseScopedDefinition())
    single(definition = ObserveCreatedListScopedDefinition())
    factory(definition = ObserveListUpdateFactory)
    single(definition = observeRecordByIdDefinition)
    factory(definition = ObserveRecordsListFactory)
    factory(definition = ObserveRecordsUseCaseDefinition)
    single(definition = ObserveUserRecordByIdScoped)
    single(definition = ObserveUserRecordScoped)
    factory(definition = observeUserRecordsUseCaseDefinition)
    factory(definition = PagedListUseCaseScoped)
    factory(definition = PostBookmarksFactory)
    factory(definition = ProgressRepositoryDefinition)
    factory(definition = ProgressStoreDefinition)
    factory(definition = PurchaseUserFactory)
    single(definition = RecordsFlowSourceScoped)
    factory(definition = ScopedBookmarkProvider)
    single(definition = ScopedDownloadDefinition)
    factory(definition = ScopedHistoryProvider)
    factory(definition = ScopedLicenseProvider)
    factory(definition = ScopedListProvider)
    factory(definition = ScopedProviderDefinition)
    factory(definition = ScopedRepositoryDefinition2)
    factory(definition = ScopedRequestProvider)
    factory(definition = ScopedResourceViewTrackerFactory.instance)
    factory(definition = ScopedServiceDefinitionG)
    single(definition = ScopedSessionDefinition2)
    single(definition = ScopedSingleDefinition)
    factory(definition = ScopedSourceDefinition)
    factory(definition = ScopedStoreDefinition)
    factory(definition = ScopedUserDefinition)
    factory(definition = ScopedWrapperDefinition)
    factory(definition = SendPendingBookmarksUseCaseFactory)
    factory(definition = SetBoolUseCaseFactory)
    factory(definition = SetSettingFlagFactory)
    single(definition = repositoryHolder)
    factory(definition = loggedInUseCase)
    single(definition = submitResponsesDefinition)
    factory(definition = UpdateInvitationsUseCaseDefinition)
    single(definition = resourcesConfig)
    viewModel(definition = UserGroupsViewModelDefinition)
    factory(definition = UserItemLoaderAltFactory)
    viewModel(definition = UserListsViewModelDefinition())
    factory(definition = whatsNewProgressUseCaseDefinition)
}

// Koin scopes bound to each activity
val activityModule = module {
    // These scopes declare no definitions yet. They only let each activity open a Koin scope tied
    // to itself, so that scoped definitions added here would die with it.
    scope<MainActivity> { }
    scope<InformationActivity> { }
    scope<ReaderViewActivity> { }
    scope<LibraryInformationBookActivity> { }
    scope<NubePlayerActivity> { }
    scope<ExternalLinkActivity> { }
    scope<AddCyraVelActivity> { }
    scope<PictureAppCompatActivity> { }
    scope<GalleryImageActivity> { }
    scope<SignUpActivity> { }
    scope<AddReviewActivity> { }
    scope<AuthenticationActivity> { }
    scope<MediaPlayerActivity> { }
}

/**
 * Call this once per process, typically from Application.onCreate, because Koin throws if
 * startKoin runs while it is already started.
 */
fun initKoin (application: Application) {
    startKoin {
        // Only error-level Koin messages reach the log, which keeps startup output quiet.
        androidLogger(Level.ERROR)
        // This registers the Application as the Android context, so definitions can inject it.
        androidContext(application)
        modules(
            listOf(
                coreModule,
                userModule,
                networkModule,
                dataModule,
                serviceModule,
                activityModule,
                module(moduleDeclaration = DiModule)
            )
        )
    }
}
