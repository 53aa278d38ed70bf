/*
 * Builds the Koin dependency graph for the Android app and starts it. Six module values are
 * assembled here. Three of them come from declarations defined elsewhere. dataModule registers
 * adapters under qualifiers, serviceModule registers use cases, repositories, view models and
 * shared services, and activityModule declares scopes for individual activities. initKoin passes
 * all of them, plus a module built from DiModule, to startKoin together with the Application
 * context and an error-only logger. Each module body runs when its val is first initialised, but
 * the instances it describes are created only when something resolves them from the started
 * container.
 */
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
import userlists.ui.UserListsAdapter

/**
 * AppModule.instance, AppDependencyModule and AppModuleDefinitions each declare their definitions;
 * these modules apply them, so that every definition they declare is registered.
 */
val coreModule = module(moduleDeclaration = AppModule.instance)

/**
 * Unlike coreModule and networkModule, AppDependencyModule is used as it stands rather than
 * wrapped in module(). It therefore has to already be a Koin Module for the list passed to
 * modules() in initKoin to hold it alongside the others.
 */
val userModule = AppDependencyModule

/**
 * AppModuleDefinitions is passed as the declaration block, so its registrations run against a
 * fresh Module at the moment networkModule is initialised.
 */
val networkModule = module(moduleDeclaration = AppModuleDefinitions)

/**
 * Every entry here is a factory, so each request builds a new adapter and no two consumers share
 * one. All entries but the last carry a qualifier, which is part of the lookup key. A caller must
 * ask with that same qualifier, for example get<HoldsAdapter>(Holds), or resolution fails even
 * though the type is registered.
 */
val dataModule = module {
    // The qualifier name, not the adapter's class name, is what callers pass: this adapter is
    // reached only through DeactivatedDevices.
    factory(qualifier = DeactivatedDevices) { DeactivateDevicesAdapter() }

    factory(qualifier = AccountMenu) { AccountMenuAdapter() }
    factory(qualifier = Invitation) {
        InvitationAdapter()
    }

    //Achievement
    factory(qualifier = ScoreDetail) {
        ScoreDetailAdapter()
    }
    // Qualifier and class names differ here. BadgeAdapter is looked up with Achievement, and
    // BadgeGroupAdapter below with GroupAchievement.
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

    // UserGroups and UserGroupsSelector point at different adapter types. The selector yields
    // StringListAdapter, so asking for UserGroupsAdapter with UserGroupsSelector finds nothing.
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

    // GetConfigUseCase is constructed directly rather than resolved, and its one dependency is
    // taken from the container by get(). The flag is evaluated once per adapter and passed in as a
    // plain Boolean, so an adapter built before the stored config changes keeps the old value. For
    // example, no stored config makes getConfig() null, the ?. chain yields null, and the elvis
    // gives true. A config whose showExpireDateCollectionItem is false gives false.
    factory(qualifier = UserCollections) {
        // Expiry dates are shown unless a stored config turns them off
        BookshelfAdapter(
            GetConfigUseCase(get()).getConfig()?.showExpireDateCollectionItem ?: true
        )
    }

    factory(qualifier = Lists) {
        UserListsAdapter()
    }

    // Follows resolves to JalroDexAdapter; the qualifier is the only link between the two names.
    factory(qualifier = Follows) {
        JalroDexAdapter()
    }
   
   // Settings yields OptionsAdapter, while OptionsListAdapter below is a separate type with no
   // qualifier, so each needs its own lookup.
   factory(qualifier = Settings) {
        OptionsAdapter()
    }

    // The only unqualified entry in this module, so it is found by its type alone.
    factory {
        OptionsListAdapter()
    }
}

/**
 * Three registration kinds are mixed here. A single builds one instance on first request and
 * returns it for the life of the Koin application. A factory builds a new instance on every
 * request. A viewModel leaves creation to the Android ViewModel machinery, so the instance lives
 * as long as its owning store and survives configuration changes. No entry in this module has a
 * qualifier, so each definition's return type alone is its lookup key.
 */
val serviceModule = module {
    viewModel(definition = AccessibilityViewModelDefinition)
    viewModel(definition = ActiveChallengesViewModelDefinition)
    factory(definition = SearchHistoryRepositoryFactory)
    factory(definition = AdapterTripleFactory)
    single(definition = analyticsTracker)
    single(definition = ShouldShowWhatsNewDefinition)
    // An entry ending in .instance reads that property once, while this module body runs. The
    // value read there is the definition Koin invokes on each request.
    viewModel(definition = BadgesViewModelFactory.instance)
    viewModel(definition = BannerChallengeActiveViewModelDefinition)
    single(definition = downloadInterceptor)
    factory(definition = FeatureStoreFactory)
    factory(definition = UserGroupsRepositoryFactory)
    factory(definition = WhatsNewRepositoryFactory)
    factory(definition = ValbeLiaRepositoryFactory)
    viewModel(definition = BookClubViewModelDefinition)
    factory(definition = BookRepositoryDefinition)
    factory(definition = GetUserNameUseCaseDefinition)
    factory(definition = CanSyncFactory)
    viewModel(definition = CareerPlanViewModelDefinition)
    viewModel(definition = CatalogBannerItemViewModelDefinition)
    viewModel(definition = CatalogViewModelDefinition)
    // A single, so any state it holds is shared by every screen that resolves it and outlives
    // individual view models.
    single(definition = catalogFilterDefinition)
    factory(definition = ChallengeLoaderDefinition)
    single(definition = GetUserItemsDefinition)
    factory(definition = IsFlagSetUseCaseDefinition)
    viewModel(definition = ChallengesMainViewModelDefinition)
    viewModel(definition = ChangePassViewModelDefinition)
    factory(definition = ChangePasswordUseCaseDefinition)
    viewModel(definition = ChangePasswordViewModelFactory.instance)
    // A definition written with () is an object constructed once, when serviceModule is
    // initialised. The instances it produces are still created only on request, following the
    // factory or single rule of the call around it.
    factory(definition = CheckLastUsedUseCaseFactoryDefinition())
    factory(definition = ClearEventsDefinition)
    factory(definition = ClearUseCaseFactory)
    single(definition = ClubRepositoryDefinition)
    // Data sources such as this one are singles, so every resolver of this type receives the same
    // instance.
    single(definition = retrofitDataSource)
    single(definition = downloadRecordService)
    single(definition = ConfigClientRepositoryDefinition)
    factory(definition = BackgroundHelperDefinition)
    single(definition = ContextServiceDefinition)
    single(definition = quanerelStrategy)
    factory(definition = NotificationsRepositoryFactory)
    factory(definition = BookClubRepositoryFactory)
    factory(definition = PatronRepositoryFactory)
    factory(definition = CoreBindingAdapterFactory)
    factory(definition = UserListRepositoryFactory)
    factory(definition = CareerPlanRepositoryFactory)
    factory(definition = OnboardingRepositoryFactory)
    factory(definition = HistoryRepositoryFactory)
    factory(definition = FollowRepositoryFactory)
    viewModel(definition = CustomBottomListsDialogViewModelDefinition())
    viewModel(definition = CustomBottomSheetDialogViewModelFactory)
    viewModel(definition = CustomProgressViewModelFactory)
    single(definition = roomDataSource)
    viewModel(definition = DeactivateViewModelDefinition)
    factory(definition = DeleteBookmarkUseCaseFactory)
    // Names do not decide lifetime. DeviceWatcherScoped is a single here, while
    // GetLibraryNameUseCaseScopedDefinition is a factory. None of these entries sits inside the
    // activity scopes declared below; all are registered at the module's top level.
    single(definition = DeviceWatcherScoped)
    viewModel(definition = DrawerViewModelDefinition)
    factory(definition = GetUserCanRecommendAppDefinition)
    viewModel(definition = EditUserListViewModelDefinition())
    factory(definition = EventNotificationUpdaterDefinition)
    single(definition = eventReminderSchedulerDefinition)
    viewModel(definition = EventsViewModelFactory)
    factory(definition = EvleNixUseCaseDefinition)
    viewModel(definition = ExternalLinkViewModelDefinition)
    factory(definition = ObserveFormQuestionsProvider)
    factory(definition = FetchJalroDexUseCaseDefinition)
    factory(definition = ClientFlagUseCaseDefinition)
    factory(definition = GetOnboardingFlagUseCaseDefinition)
    factory(definition = GetPermissionRequestedUseCaseProvider)
    factory(definition = GetDeviceRootedStatusUseCaseDefinition)
    factory(definition = AddMonthChallengeUseCaseDefinition)
    factory(definition = GetUserCanRateAppDefinition)
    factory(definition = SetCanRateDefinition)
    factory(definition = GetBookClubTitleProvider)
    factory(definition = FactoryQuintetBinding)
    factory(definition = AddDailyChallengeUseCaseDefinition)
    factory(definition = FactoryRecordLookupFactory.instance)
    factory(definition = RecommendationStateDefinition)
    factory(definition = FactoryServiceDefinitionA)
    factory(definition = FactoryServiceDefinitionB)
    factory(definition = GetResourcesOpenedDefinition)
    factory(definition = FactoryServiceDefinitionD)
    factory(definition = FactoryServiceDefinitionE)
    factory(definition = ObserveResponsesProvider)
    factory(definition = FetchUserItemsByIdsUseCaseFactory)
    factory(definition = FetchUserListUseCaseFactory)
    factory(definition = FlagUseCaseFactory)
    viewModel(definition = FollowedUserListsViewModelDefinition)
    single(definition = GetBookClubCarouselScoped)
    single(definition = GetBookClubInfoScopedDefinition())
    factory(definition = GetBookClubSectionFactory)
    single(definition = GetBookClubUrlScoped)
    factory(definition = GetBookmarksUseCaseFactory)
    factory(definition = GetBooleanFlowUseCaseScopedDefinition())
    factory(definition = getClientLibraryUseCaseDefinition)
    factory(definition = GetConfigUseCaseAltFactory)
    factory(definition = GetCountFlowUseCaseDefinition)
    factory(definition = GetFlagFlowUseCaseDefinition)
    factory(definition = GetIntroductionFlagUseCaseDefinition)
    factory(definition = GetInvitationsUseCaseDefinition)
    single(definition = GetItemListDefinition)
    factory(definition = getItemsPageUseCaseDefinition)
    factory(definition = GetNotificationStatusUseCaseDefinition)
    factory(definition = GetNotificationsByIdsUseCaseFactory)
    factory(definition = getOblevexLogoUseCaseDefinition)
    factory(definition = GetPagedItemsUseCaseFactory)
    factory(definition = GetReadStatusUseCaseFactoryDefinition())
    factory(definition = GetSearchResultsUseCaseScopedDefinition())
    factory(definition = GetSkillDetailUseCaseFactoryDefinition())
    factory(definition = GetSkillNameUseCaseFactory)
    factory(definition = GetSkillProgressUseCaseFactory)
    factory(definition = GetSkillSummaryUseCaseFactory)
    factory(definition = GetStatisticsUseCaseDefinition)
    factory(definition = GetStreamUseCaseDefinition)
    factory(definition = GetUrlLearningAssociatedUseCaseDefinition)
    factory(definition = GetUserAccountUseCaseDefinition)
    factory(definition = GetUserGroupsUseCaseDefinition)
    factory(definition = GetUserItemsUseCaseDefinition)
    factory(definition = GetUserPagedItemsUseCaseDefinition)
    factory(definition = GetUserUseCaseDefinition)
    single(definition = preferencesSessionStore)
    viewModel(definition = HelpViewModelFactory.instance)
    factory(definition = RedeemCodeUseCaseDefinition)
    viewModel(definition = HistoryChallengesViewModelDefinition)
    viewModel(definition = HistoryViewModelFactory)
    viewModel(definition = holdsViewModelDefinition)
    factory(definition = IdentifierCheckUseCaseFactory)
    viewModel(definition = InformationWebViewViewModelDefinition())
    viewModel(definition = IntroductionViewModelDefinition)
    viewModel(definition = InvitationsViewModelDefinition)
    factory(definition = IsEnabledUseCaseDefinition)
    // Being singles, these two are built on first request, and the same object is returned on
    // every later request.
    single(definition = isFeatureFourEnabledDefinition)
    single(definition = IsOfflineModeEnabledDefinition)
    factory(definition = IsLoggedInUseCaseDefinition)
    viewModel(definition = JalroDexDetailViewModelDefinition())
    viewModel(definition = LanguageViewModelFactory.instance)
    viewModel(definition = LearningProfileViewModelDefinition)
    factory(definition = UpdateRetrieveTokenUseCaseFactory)
    factory(definition = LocalFileSettingUseCaseFactory)
    factory(definition = loginStateUseCaseDefinition)
    viewModel(definition = LoginViewModelFactory)
    factory(definition = LogoutUseCaseScopedDefinition())
    viewModel(definition = MainViewModelFactory.instance)
    factory(definition = MarkIntroPageUseCaseFactory)
    factory(definition = MarkItemReadUseCaseFactory)
    // A second tracker single besides analyticsTracker. Each is resolved by its own type, and each
    // is shared by all consumers.
    single(definition = matomoTracker)
    viewModel(definition = MelleRixViewModelDefinition)
    viewModel(definition = MoreViewModelDefinition)
    viewModel(definition = NavigationViewModelDefinition)
    viewModel(definition = NotificationContentViewModelDefinition)
    factory(definition = SetFlagUseCaseDefinition)
    viewModel(definition = NotificationViewModelDefinition)
    factory(definition = ObserveAllRecordsUseCaseScopedDefinition())
    single(definition = ObserveCreatedListScopedDefinition())
    factory(definition = ObserveListUpdateFactory)
    single(definition = observeRecordByIdDefinition)
    factory(definition = ObserveRecordsListFactory)
    factory(definition = ObserveRecordsUseCaseDefinition)
    factory(definition = ObserveStatusUseCaseDefinition)
    single(definition = ObserveUserRecordByIdScoped)
    single(definition = ObserveUserRecordScoped)
    factory(definition = observeUserRecordsUseCaseDefinition)
    viewModel(definition = OnboardingViewModelDefinition)
    viewModel(definition = OwnUserListsViewModelDefinition)
    factory(definition = PagedListUseCaseScoped)
    single(definition = PointsInformationRepositoryDefinition)
    viewModel(definition = PointsMoreInformationViewModelDefinition)
    factory(definition = PostBookmarksFactory)
    factory(definition = PathUseCaseDefinition)
    factory(definition = FileTypeUseCaseDefinition)
    factory(definition = ObserveSubmissionResultFactory)
    factory(definition = PurchaseUserFactory)
    viewModel(definition = RankingViewModelDefinition())
    viewModel(definition = RankingsViewModelFactory)
    viewModel(definition = RateViewModelDefinition)
    factory(definition = GetEntriesFlowUseCaseDefinition)
    factory(definition = SetBooleanUseCaseDefinition)
    viewModel(definition = RecommendViewModelDefinition)
    single(definition = RecommendationFilterDefinition)
    factory(definition = SetResourcesOpenedDefinition)
    single(definition = RecommendationSourceDefinition)
    single(definition = GetChaptersDefinition)
    viewModel(definition = RecordRssDetailViewModelDefinition)
    factory(definition = RecordUseCaseScopedDefinition())
    single(definition = RecordsFlowSourceScoped)
    viewModel(definition = RecoverPasswordViewModelFactory)
    viewModel(definition = ReportIssueViewModelDefinition)
    single(definition = SettingsSourceDefinition)
    viewModel(definition = ResumeRankingViewModelDefinition)
    factory(definition = GetLibraryNameUseCaseScopedDefinition)
    factory(definition = ScopedBookListFactory.instance)
    factory(definition = ObserveUserRecordsPageScopedProvider)
    factory(definition = ScopedBooleanEnabledFactory.instance)
    factory(definition = ScopedCountRecordsFactory.instance)
    single(definition = GetSettingsValueScopedDefinition)
    factory(definition = ScopedExperienceFactory.instance)
    single(definition = IsSystemThemeEnabledScopedDefinition)
    factory(definition = ObserveLoanStatusUseCaseScopedProvider)
    factory(definition = GetNotificationFlowUseCaseScopedDefinition)
    factory(definition = ReturnLoanUseCaseScopedProvider)
    factory(definition = GetItemFlowUseCaseScopedProvider)
    factory(definition = GetActivityUseCaseScopedDefinition)
    factory(definition = DeleteAccountUseCaseScopedDefinition)
    factory(definition = LocalFileCheckUseCaseScopedDefinition)
    factory(definition = ScopedObserveRecordFactory.instance)
    // Lifetime can alternate even among similarly named entries. ScopedPairDefinition and
    // ScopedServiceDefinitionA are singles, while ScopedServiceDefinitionD and
    // ScopedServiceDefinitionG are factories.
    single(definition = ScopedPairDefinition)
    factory(definition = GetUserInfoUseCaseScopedDefinition)
    factory(definition = SetValueUseCaseScopedDefinition)
    factory(definition = ReaderSettingsScopedProvider)
    factory(definition = ScopedRepositoryDefinition2)
    factory(definition = ScopedResourceViewTrackerFactory.instance)
    factory(definition = ScopedSearchItemsFactory.instance)
    single(definition = ScopedServiceDefinitionA)
    factory(definition = ScopedServiceDefinitionD)
    single(definition = ScopedServiceDefinitionE)
    single(definition = ScopedServiceDefinitionF)
    factory(definition = ScopedServiceDefinitionG)
    factory(definition = GetEssentialDataUseCaseScopedDefinition)
    single(definition = ObserveUserRecordsListScopedDefinition)
    single(definition = SetSettingOptionScopedDefinition)
    factory(definition = SendPendingStatisticsUseCaseScopedDefinition)
    factory(definition = SetBoolFlagUseCaseScopedDefinition)
    factory(definition = UserFlagUseCaseScopedProvider)
    single(definition = IsNotificationsEnabledScopedDefinition)
    factory(definition = LoginWithUrlUseCaseScopedProvider)
    factory(definition = PostLocaleUseCaseScopedDefinition)
    factory(definition = SaveConfigurationUseCaseScopedProvider)
    factory(definition = GetBooleanFlagUseCaseScopedDefinition)
    factory(definition = ObserveDownloadStateUseCaseScopedDefinition)
    viewModel(definition = ScoreDetailsViewModelDefinition)
    factory(definition = DateCheckerFactory)
    viewModel(definition = SearchWordViewModelFactory)
    viewModel(definition = SelectCoverViewModelDefinition)
    factory(definition = SendPendingBookmarksUseCaseFactory)
    factory(definition = SendPendingLastUsedUseCaseFactoryDefinition())
    factory(definition = ObserveEventFactory)
    factory(definition = DeletePersonalChallengeUseCaseDefinition)
    factory(definition = SetBoolUseCaseFactory)
    factory(definition = SetSettingFlagFactory)
    factory(definition = SetSortOrderUseCaseDefinition)
    viewModel(definition = SettingsNotificationsViewModelFactory.instance)
    factory(definition = SyncStatusUseCaseFactory)
    viewModel(definition = SettingsViewModelDefinition)
    single(definition = FilteredRecordsFlowSourceDefinition)
    single(definition = repositoryHolder)
    factory(definition = loggedInUseCase)
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = StatisticsLatestUseViewModelDefinition)
    factory(definition = GetSkillsUseCaseDefinition)
    single(definition = GetEventCalendarSingleton)
    viewModel(definition = StatisticsTotalViewModelDefinition)
    viewModel(definition = StatisticsViewModelDefinition)
    single(definition = submitResponsesDefinition)
    viewModel(definition = UpdateAppViewModelDefinition)
    factory(definition = SendInvitationsUseCaseDefinition)
    single(definition = resourcesConfig)
    factory(definition = getUserAccountMenuUseCaseDefinition)
    viewModel(definition = UserAccountViewModelDefinition)
    viewModel(definition = UserGroupsListViewModelFactory.instance)
    viewModel(definition = UserGroupsViewModelDefinition)
    factory(definition = UserItemLoaderAltFactory)
    viewModel(definition = UserListDetailViewModelDefinition)
    viewModel(definition = UserListsDialogViewModelDefinition())
    viewModel(definition = UserListsViewModelDefinition())
    viewModel(definition = ValidateCodeViewModelDefinition())
    factory(definition = whatsNewProgressUseCaseDefinition)
    viewModel(definition = WhatsNewViewModelDefinition)
    // The only inline definition in this module. The class is written with its package because it
    // is not imported, and it is resolved by type with no qualifier.
    factory { adapter.WhatsNewAdapter() }
    // Platform services, the database provider and the API client are singles, so one instance of
    // each is shared by everything that resolves them.
    single(definition = AlarmManagerProvider)
    single(definition = AppDatabaseProvider)
    single(definition = AudioManagerProvider)
    factory(definition = ExternalLoginUseCaseProvider)
    factory(definition = VelvitroLoginUseCaseProvider)
    single(definition = NetworkUtilsProvider)
    single(definition = ApiClientProviderDefinition)
    factory(definition = ExternalLoginUrlUseCaseProvider)
    single(definition = ExtensionContextProvider)
    single(definition = MainRepositoryProvider)
    single(definition = NotificationManagerProvider)
    single(definition = NotificationUpdateCheckerProvider)
    single(definition = UpdateRepositoryHolderProvider)
    factory(definition = SetClientLibraryUseCaseProvider)
    factory(definition = StatsHelperFactory)
    factory(definition = ChallengeRepositoryImplDefinition)
    factory(definition = ForwardInvitationUseCaseDefinition)
    factory(definition = ScopedRecordCountFactory.instance)
    factory(definition = ChallengeProgressDefinition)
    viewModel(definition = BookshelfViewModelDefinition)
    // The player provider, the download file manager and the three media strategies are singles.
    // Each exists once per Koin application and is shared with whichever view models or use cases
    // resolve it.
    single(definition = PlayerProviderDefinition)
    factory(definition = FetchRecordsUseCaseDefinition)
    single(definition = downloadFileManager)
    single(definition = mediaFileStrategy)
    single(definition = mediaDataStrategy)
    single(definition = mediaStreamStrategy)
    viewModel(definition = FavoritesViewModelDefinition)
    viewModel(definition = MediaPlayerViewModelDefinition)
    viewModel(definition = CustomAlertViewModelDefinition)
    // Declaration order inside a module does not matter for resolution. Definitions are looked up
    // by type key when requested, not when declared, so an entry may depend on one listed after
    // it.
    factory(definition = FactoryMediaSettingFactory.instance)
}

// Koin scopes bound to each activity
val activityModule = module {
    // Each scope<T> ties a scope type to that activity class. The empty blocks add no scoped
    // definitions of their own.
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
 * Must run before anything resolves a dependency, since injection needs a started container. It
 * must also run only once per process, because startKoin throws if a global Koin application is
 * already running.
 */
fun initKoin (application: Application) {
    startKoin {
        // Only error-level messages from Koin reach the Android log, which keeps definition and
        // resolution tracing out of normal runs.
        androidLogger(Level.ERROR)
        // Registers the Application as the Android context, so definitions can obtain a Context
        // without an activity. That context lives as long as the process, which matches the
        // lifetime of the singles that use it.
        androidContext(application)
        // All modules are loaded together in this list order. The last entry builds a new Module
        // from DiModule at this call, instead of reading it from a top-level val like the others.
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
