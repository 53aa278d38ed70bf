/*
 * Registers the app's object graph in a Koin module. A single function value receives a Module and
 * declares each dependency type as either a shared singleton or a per-request factory, and each is
 * built by its own definition object. Callers pass instance wherever a Module configuration
 * function is expected, so loading the module runs invoke once against that Module. Koin resolves
 * definitions lazily by type, so the order of declarations does not set the order of construction.
 * Order matters only where a type is declared twice, as UserRepository and EventsUseCase are.
 */
package app.di

import analytics.AnalyticsService
import android.app.AlarmManager
import android.media.AudioManager
import androidx.core.app.NotificationManagerCompat
import bookclub.GetBookClubListUseCase
import bookclub.GetBookClubMembersUseCase
import bookclub.GetBookClubUseCase
import bookclub.JoinBookClubUseCase
import catalog.CatalogDataSource
import catalog.CatalogMapper
import dispatchers.UiDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.dsl.bind
import download.DownloadManager
import download.DownloadRepository
import events.EventsUseCase
import tracking.DefaultHelper
import holds.HoldDataSource
import holds.HoldLocalDataSource
import lists.GetListsUseCase
import loans.LoanDataSource
import loans.LoanRequestMapper
import mappers.BookMapper
import mappers.HoldMapper
import mappers.LoanMapper
import mappers.RecordMapper
import mappers.UserMapper
import network.ApiProvider
import notifications.NotificationDataSource
import notifications.NotificationRepository
import notifications.NotificationScheduler
import velvitro.reader.base.view.AppDatabase
import org.koin.core.module.Module
import player.GetPlayerStateUseCase
import player.PlayerManager
import app.preferences.PreferencesManager
import reader.ReaderManager
import app.repository2.VelvitroRepository
import app.repository2.AuthenticationRepository
import app.repository2.CatalogRepository
import repository.ConfigurationRepository
import repository.DeviceRepository
import repository.FavoriteRepository
import repository.HoldRepository
import devices.UserDevices
import app.login.usecase.SetClientLibraryUseCase
import repository.ResourceMapper
import repository.UserRepository
import search.SearchUseCase
import app.security.KeyManager
import session.SessionManager
import settings.LocalSettingsDataSource
import settings.RemoteSettingsDataSource
import settings.SettingsDataSource
import app.repository2.SettingsRepository
import stats.StatsUseCase
import io.audioengine.mobile.StorageManager
import usecases.GetBookUseCase
import usecases.GetHoldsUseCase
import usecases.loans.GetLoansUseCase
import app.login.usecase.LogoutUseCase
import usecases.UseCaseScheduler
import kotlin.jvm.internal.Lambda

/**
 * Typed as a one-argument function from Module to Unit, so it can be handed straight to Koin's
 * module builder. The private constructor leaves the companion instance as the only object of this
 * class.
 */
class AppModule private constructor() : Lambda<Unit>(1), Function1<Module, Unit> {

  /**
   * Only declares definitions and builds nothing itself. Each single is created on its first
   * request and then reused for the container's lifetime. Each factory returns a fresh object on
   * every request.
   */
  override fun invoke(module: Module) {
    module.single<ApiProvider>(definition = ApiProviderDefinition)
    module.single<PlayerManager>(definition = PlayerManagerDefinition)
    // The only definition written inline here: it calls ContentRepository's no-argument
    // constructor, so it takes nothing from the container.
    module.single { usecases.ContentRepository() }
    module.single<ReaderManager>(definition = ReaderManagerDefinition)
    module.single<SessionManager>(definition = SessionManagerDefinition)
    module.single<PreferencesManager>(definition = PreferencesManagerSingleton)
    module.single<AppDatabase>(definition = AppDatabaseDefinition)
    module.single<AlarmManager>(definition = AlarmManagerDefinition)
    module.single<AudioManager>(definition = AudioManagerDefinition)
    module.single<NotificationManagerCompat>(definition = NotificationManagerDefinition)
    module.single<StorageManager>(definition = StorageManagerDefinition)

    // These mappers are factories, so each consumer gets its own instance rather than one shared
    // across the graph.
    module.factory<BookMapper>(definition = BookMapperDefinition)
    module.factory<LoanMapper>(definition = LoanMapperDefinition)
    module.factory<HoldMapper>(definition = HoldMapperDefinition)
    module.factory<UserMapper>(definition = UserMapperDefinition)
    module.factory<RecordMapper>(definition = RecordMapperDefinition)

    // bind adds CoroutineDispatcher as a second lookup type. A request for a plain
    // CoroutineDispatcher then gets this same UiDispatcher singleton. This is the only secondary
    // binding in the module.
    module.single<UiDispatcher>(definition = UiDispatcherProvider) bind CoroutineDispatcher::class
    module.single<DownloadManager>(definition = DownloadManagerDefinition)
    module.single<DownloadRepository>(definition = DownloadRepositoryDefinition)
    module.single<CatalogRepository>(definition = CatalogRepositoryDefinition)
    module.single<UserDevices>(definition = UserDevicesDefinition)
    module.single<HoldRepository>(definition = HoldRepositoryDefinition)
    module.single<FavoriteRepository>(definition = FavoriteRepositoryDefinition)
    module.single<AnalyticsService>(definition = AnalyticsServiceDefinition)
    module.single<SetClientLibraryUseCase>(definition = SetClientLibraryUseCaseDefinition)
    module.single<ConfigurationRepository>(definition = ConfigurationRepositoryDefinition)
    module.single<AuthenticationRepository>(definition = AuthenticationRepositoryDefinition)
    module.single<LoanDataSource>(definition = LoanDataSourceDefinition)
    module.single<HoldDataSource>(definition = HoldDataSourceDefinition)
    module.single<CatalogDataSource>(definition = CatalogDataSourceDefinition)

    // Like the earlier mappers, these three are factories and are rebuilt for each injection.
    module.factory<CatalogMapper>(definition = CatalogMapperDefinition)
    module.factory<ResourceMapper>(definition = ResourceMapperDefinition)
    module.factory<LoanRequestMapper>(definition = LoanRequestMapperDefinition)

    module.single<HoldLocalDataSource>(definition = HoldLocalDataSourceDefinition)
    // SettingsRepository and the three settings data-source types are separate singletons. Every
    // consumer that resolves one of these types shares the same object.
    module.single<SettingsRepository>(definition = SettingsRepositoryFactory)
    module.single<SettingsDataSource>(definition = SettingsDataSourceDefinition)
    module.single<LocalSettingsDataSource>(definition = LocalSettingsDataSourceDefinition)
    module.single<RemoteSettingsDataSource>(definition = RemoteSettingsDataSourceDefinition)
    module.single<NotificationRepository>(definition = NotificationRepositoryDefinition)
    module.single<NotificationDataSource>(definition = NotificationDataSourceDefinition)
    module.single<DefaultHelper>(definition = DefaultHelperProvider)
    module.single<NotificationScheduler>(definition = NotificationSchedulerDefinition)
    module.single<VelvitroRepository>(definition = VelvitroRepositoryFactory)

    // Use cases are factories: each injection builds a new one from its definition. Any singletons
    // those definitions resolve stay shared.
    module.factory<SearchUseCase>(definition = SearchUseCaseDefinition)
    // EventsUseCase is declared again at the end of invoke with
    // EventsUseCaseReplacementDefinition, so the same override rule as for UserRepository decides
    // which definition a lookup uses.
    module.factory<EventsUseCase>(definition = EventsUseCaseDefinition)
    module.factory<GetBookUseCase>(definition = GetBookUseCaseDefinition)
    module.factory<GetListsUseCase>(definition = GetListsUseCaseDefinition)
    module.factory<GetBookClubUseCase>(definition = GetBookClubUseCaseDefinition)
    module.factory<GetLoansUseCase>(definition = GetLoansUseCaseFactory)
    module.factory<GetHoldsUseCase>(definition = GetHoldsUseCaseDefinition)
    module.factory<JoinBookClubUseCase>(definition = JoinBookClubUseCaseDefinition)
    module.factory<LogoutUseCase>(definition = logoutUseCase)
    module.factory<GetBookClubMembersUseCase>(definition = GetBookClubMembersUseCaseDefinition)
    module.factory<GetBookClubListUseCase>(definition = GetBookClubListUseCaseDefinition)
    module.factory<StatsUseCase>(definition = StatsUseCaseDefinition)
    module.factory<GetPlayerStateUseCase>(definition = GetPlayerStateUseCaseDefinition)

    // UseCaseScheduler and KeyManager are singletons, so one scheduler and one key manager serve
    // the whole container.
    module.single<UseCaseScheduler>(definition = UseCaseSchedulerDefinition)
    module.single<KeyManager>(definition = KeyManagerDefinition)
    // UserRepository is declared twice. If Koin allows overriding, the later
    // UserRepositoryReplacementDefinition is what a lookup returns. If overriding is disabled,
    // loading the module fails at the second declaration.
    module.single<UserRepository>(definition = UserRepositoryDefinition)
    // Second definition for the same type, registered after the first one
    module.single<UserRepository>(definition = UserRepositoryReplacementDefinition)
    module.single<DeviceRepository>(definition = DeviceRepositoryDefinition)

    // Second definition for the same type, registered after the first one
    module.factory<EventsUseCase>(definition = EventsUseCaseReplacementDefinition)
  }

  companion object {
    @JvmField
    val instance: AppModule = AppModule()
  }
}
