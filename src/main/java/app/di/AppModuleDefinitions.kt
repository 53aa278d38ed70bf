/*
 * Registers the app's repositories, API URL configuration, session interceptor, download event bus
 * and use cases in a Koin module, so callers receive constructed instances instead of building
 * them. Entries declared with factory yield a fresh object on every lookup, while those declared
 * with single are built once on first lookup and then shared. Each get() inside a definition is
 * resolved from the same Koin container when that definition runs, so every dependency it asks for
 * must be registered in the loaded modules.
 */
package app.di

import app.network3.ApiUrls
import velvitro.reader.session.SessionInterceptor
import app.repository.BookStorage
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import app.repository2.BookClubRepository
import app.repository2.BookmarkRepository
import app.repository2.BookmarkStore
import app.repository2.CareerPlanRepository
import app.repository2.CatalogRepository
import app.repository2.ChallengesRepository
import app.repository2.ConfigClientRepository
import app.repository2.FeatureStore
import app.repository2.GamificationRepository
import app.repository2.VelvitroRepository
import app.repository2.LocalStorage
import repository.MediaRepository
import app.repository2.NotificationsRepository
import app.repository2.OnboardingRepository
import app.repository2.PatronRepository
import app.repository2.ValbeLiaRepository
import repository.ReadingRepository
import app.repository.LocalDataSource
import app.repository2.SearchHistoryRepository
import app.repository2.SettingsRepository
import app.repository2.StatisticsRepository
import app.repository2.SystemRepository
import app.repository2.UpdateNotificationRepository
import app.repository2.UserAccountRepository
import app.repository2.UserGroupsRepository
import app.repository2.UserListRepository
import app.repository2.WhatsNewRepository
import app.repository2.RecordRepository
import authentication.EventsRepository
import io.audioengine.mobile.DownloadEventBus
import usecase.account.IsSessionActive
import usecases.ValidateCodeUseCase
import app.usecase4.RecordListLoader
import settings.GetSettingsDownloadEnableOnlyWifi
import statistics.GetDeepLinkingInfoUseCase
import usecases.settings.GetShowRecommendationsSettings
import usecases.settings.IsDarkModeEnabled
import statistics.DeactivateExternalUserUseCase

/**
 * As a Function1<Module, Unit>, the object matches Koin's Module.() -> Unit declaration type and
 * can be handed directly to a module builder; invoke adds every definition below to the given
 * module.
 */
object AppModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // with(module) makes the factory, single and androidApplication calls act on the module
        // that was passed in.
        with(module) {
            // Untyped get() calls are resolved by the constructor parameter types Kotlin infers,
            // so a missing registration for any of them surfaces only when this repository is
            // first requested.
            factory { VelvitroRepository(get(), get(), get(), get(), get()) }
            // A factory entry: every injection point gets its own UserListRepository, so no state
            // kept inside it is shared between callers.
            factory { UserListRepository(get<ReaderApi>(), get<LocalFileDataSource>(), get<ResourceDataSource>()) }
            factory {
                ChallengesRepository(get<LocalFileDataSource>(), get<ReaderApi>())
            }
            // Single entries keep one instance for the container's lifetime, so any data they
            // cache is seen by every consumer.
            single {
                GamificationRepository(get<ReaderApi>(), get<LocalFileDataSource>(), get<ResourceDataSource>())
            }
            single { CareerPlanRepository(get<ReaderApi>(), get<LocalFileDataSource>()) }
            single { CatalogRepository(get<ReaderApi>(), get<LocalFileDataSource>()) }
            single { PatronRepository(get(), get()) }
            single { UpdateNotificationRepository(get(), get()) }
            single { NotificationsRepository(get(), get(), get(), get()) }
            single { LocalStorage(get(), get()) }
            single { FeatureStore(get(), get()) }
            single { VelvitroRepository(get(), get(), get(), get(), get()) }
            single { ReadingRepository(get(), get()) }
            single { OnboardingRepository(get(), get()) }
            single { BookClubRepository(get(), get()) }
            single { UserAccountRepository(get(), get()) }
            single { BookmarkRepository(get(), get(), get()) }
            single { ValbeLiaRepository(get(), get()) }
            // Explicit type arguments such as LocalDataSource pin each lookup to that registered
            // type instead of relying on inference from the constructor.
            single { SearchHistoryRepository(get<LocalDataSource>()) }
            single { WhatsNewRepository(get(), get()) }
            single { SystemRepository(get<BookStorage>()) }
            single { ConfigClientRepository(get(), get(), get()) }
            single { BookmarkStore(get(), get()) }
            single { SettingsRepository(get(), get(), get()) }
            single { MediaRepository(get(), get()) }
            single { StatisticsRepository(get<ReaderApi>(), get<LocalFileDataSource>(), get<LocalDataSource>()) }
            // Built once: each URL is read from the application context's string resources at
            // first lookup, request logging is off, and the shared SessionInterceptor is attached.
            single {
                ApiUrls(
                    libraryDefault = androidApplication().baseContext.getString(R.string.libraryUrl),
                    partnerLibraryUrl = androidApplication().baseContext.getString(R.string.BASE_URL),
                    quaneRelUrl = androidApplication().baseContext.getString(R.string.FIND_AWAY_URL),
                    nubePlayerUrl = androidApplication().baseContext.getString(R.string.BASEURL_NUBEPLAYER),
                    velvitroClientUrl = androidApplication().baseContext.getString(R.string.VELVITRO_CLIENT_URL),
                    libraryActivationUrl = androidApplication().baseContext.getString(R.string.LIBRARY_ACTIVATION_URL),
                    loggingEnabled = false,
                    interceptor = get<SessionInterceptor>()
                )
            }
            // ApiUrls above can use this interceptor even though it is declared later, because
            // Koin resolves definitions lazily at lookup time, not in declaration order.
            single { SessionInterceptor(androidApplication()) }
            factory { UserGroupsRepository(get<LocalFileDataSource>(), get<ReaderApi>()) }
            single { StatisticsRepository(get<ReaderApi>(), get<LocalFileDataSource>(), get<LocalDataSource>()) }
            single { EventsRepository(get(), get(), get(), get()) }
            single { RecordRepository(get(), get()) }
            // One shared DownloadEventBus, so whoever posts download events and whoever listens
            // use the same instance.
            single { DownloadEventBus() }
            // Use cases are factories: each consumer gets a new instance built from whatever its
            // single get() resolves to.
            factory { IsSessionActive(get()) }
            factory { ValidateCodeUseCase(get()) }
            factory { RecordListLoader(get()) }
            factory { GetSettingsDownloadEnableOnlyWifi(get()) }
            factory { GetDeepLinkingInfoUseCase(get()) }
            factory { GetShowRecommendationsSettings(get()) }
            factory { IsDarkModeEnabled(get()) }
            factory { DeactivateExternalUserUseCase(get()) }
        }
    }
}
