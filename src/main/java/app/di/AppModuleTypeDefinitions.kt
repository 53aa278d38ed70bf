/*
 * Koin definitions for the app's managers, mappers, repositories, data sources and use cases. Each
 * lambda runs in the resolving Scope and calls the type's no-argument constructor; none resolves
 * another binding through get(). Koin runs a lambda once when it is registered as a single and on
 * every request when it is registered as a factory. Each instance's lifetime is therefore set
 * where the definition is registered, not here.
 */
package app.di

import analytics.AnalyticsService
import bookclub.GetBookClubListUseCase
import bookclub.GetBookClubMembersUseCase
import bookclub.GetBookClubUseCase
import bookclub.JoinBookClubUseCase
import catalog.CatalogDataSource
import catalog.CatalogMapper
import download.DownloadManager
import download.DownloadRepository
import events.EventsUseCase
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
import player.GetPlayerStateUseCase
import player.PlayerManager
import reader.ReaderManager
import repository.ConfigurationRepository
import repository.DeviceRepository
import repository.FavoriteRepository
import repository.HoldRepository
import repository.ResourceMapper
import repository.UserRepository
import search.SearchUseCase
import session.SessionManager
import settings.LocalSettingsDataSource
import settings.RemoteSettingsDataSource
import settings.SettingsDataSource
import stats.StatsUseCase
import usecases.GetBookUseCase
import usecases.GetHoldsUseCase
import usecases.UseCaseScheduler
import org.koin.core.definition.Definition

/*
 * The definitions that app.di.AppModule registers for the types it declares itself (see each
 * package's AppModuleTypes.kt); each builds its type, which takes nothing.
 */

val ApiProviderDefinition: Definition<ApiProvider> = { ApiProvider() }

/**
 * PlayerManager, ReaderManager and SessionManager receive nothing from the scope. Under a factory
 * registration, two resolutions would yield two separate managers.
 */
val PlayerManagerDefinition: Definition<PlayerManager> = { PlayerManager() }

val ReaderManagerDefinition: Definition<ReaderManager> = { ReaderManager() }

val SessionManagerDefinition: Definition<SessionManager> = { SessionManager() }

/**
 * The mappers are built bare, so their mapping cannot depend on a collaborator injected at
 * construction.
 */
val BookMapperDefinition: Definition<BookMapper> = { BookMapper() }

val LoanMapperDefinition: Definition<LoanMapper> = { LoanMapper() }

val HoldMapperDefinition: Definition<HoldMapper> = { HoldMapper() }

val UserMapperDefinition: Definition<UserMapper> = { UserMapper() }

val RecordMapperDefinition: Definition<RecordMapper> = { RecordMapper() }

/**
 * This DownloadManager is the download package's own class, not android.app.DownloadManager, which
 * CertificateDownloader takes from the system service.
 */
val DownloadManagerDefinition: Definition<DownloadManager> = { DownloadManager() }

val DownloadRepositoryDefinition: Definition<DownloadRepository> = { DownloadRepository() }

/**
 * Resolving HoldRepository resolves neither HoldDataSource nor HoldLocalDataSource, so the order
 * of definitions here has no effect on construction.
 */
val HoldRepositoryDefinition: Definition<HoldRepository> = { HoldRepository() }

val FavoriteRepositoryDefinition: Definition<FavoriteRepository> = { FavoriteRepository() }

/**
 * AnalyticsService declares no members, so this instance carries no state.
 */
val AnalyticsServiceDefinition: Definition<AnalyticsService> = { AnalyticsService() }

val ConfigurationRepositoryDefinition: Definition<ConfigurationRepository> = { ConfigurationRepository() }

val LoanDataSourceDefinition: Definition<LoanDataSource> = { LoanDataSource() }

val HoldDataSourceDefinition: Definition<HoldDataSource> = { HoldDataSource() }

val CatalogDataSourceDefinition: Definition<CatalogDataSource> = { CatalogDataSource() }

val CatalogMapperDefinition: Definition<CatalogMapper> = { CatalogMapper() }

val ResourceMapperDefinition: Definition<ResourceMapper> = { ResourceMapper() }

val LoanRequestMapperDefinition: Definition<LoanRequestMapper> = { LoanRequestMapper() }

val HoldLocalDataSourceDefinition: Definition<HoldLocalDataSource> = { HoldLocalDataSource() }

/**
 * SettingsDataSource and its local and remote counterparts are three separate bindings; getting
 * one never builds the others.
 */
val SettingsDataSourceDefinition: Definition<SettingsDataSource> = { SettingsDataSource() }

val LocalSettingsDataSourceDefinition: Definition<LocalSettingsDataSource> = { LocalSettingsDataSource() }

val RemoteSettingsDataSourceDefinition: Definition<RemoteSettingsDataSource> = { RemoteSettingsDataSource() }

val NotificationRepositoryDefinition: Definition<NotificationRepository> = { NotificationRepository() }

val NotificationDataSourceDefinition: Definition<NotificationDataSource> = { NotificationDataSource() }

val NotificationSchedulerDefinition: Definition<NotificationScheduler> = { NotificationScheduler() }

/**
 * These use cases take no repository, unlike the challenge use cases, which get
 * ChallengesRepository through get().
 */
val SearchUseCaseDefinition: Definition<SearchUseCase> = { SearchUseCase() }

val EventsUseCaseDefinition: Definition<EventsUseCase> = { EventsUseCase() }

val GetBookUseCaseDefinition: Definition<GetBookUseCase> = { GetBookUseCase() }

val GetListsUseCaseDefinition: Definition<GetListsUseCase> = { GetListsUseCase() }

val GetBookClubUseCaseDefinition: Definition<GetBookClubUseCase> = { GetBookClubUseCase() }

val GetHoldsUseCaseDefinition: Definition<GetHoldsUseCase> = { GetHoldsUseCase() }

val JoinBookClubUseCaseDefinition: Definition<JoinBookClubUseCase> = { JoinBookClubUseCase() }

val GetBookClubMembersUseCaseDefinition: Definition<GetBookClubMembersUseCase> = { GetBookClubMembersUseCase() }

val GetBookClubListUseCaseDefinition: Definition<GetBookClubListUseCase> = { GetBookClubListUseCase() }

val StatsUseCaseDefinition: Definition<StatsUseCase> = { StatsUseCase() }

val GetPlayerStateUseCaseDefinition: Definition<GetPlayerStateUseCase> = { GetPlayerStateUseCase() }

val UseCaseSchedulerDefinition: Definition<UseCaseScheduler> = { UseCaseScheduler() }

val UserRepositoryDefinition: Definition<UserRepository> = { UserRepository() }

/**
 * Builds a UserRepository the same way as UserRepositoryDefinition. Which of the two is registered
 * changes only which lambda Koin calls, not what is built.
 */
val UserRepositoryReplacementDefinition: Definition<UserRepository> = { UserRepository() }

val DeviceRepositoryDefinition: Definition<DeviceRepository> = { DeviceRepository() }

/**
 * Same construction as EventsUseCaseDefinition: a fresh EventsUseCase with no arguments.
 */
val EventsUseCaseReplacementDefinition: Definition<EventsUseCase> = { EventsUseCase() }
