/*
 * Builds Retrofit proxies for the service interfaces and caches each one under its interface's
 * canonical name plus the URL as passed in, so repeated calls return the same instance. Every
 * service shares one OkHttpClient, which is created the first time any service is built and reused
 * after that. Accessors either take the base URL from the caller or use one of the URLs given to
 * the constructor. Responses reach SafeJsonConverterFactory before the lenient Gson converter, so
 * bodies that are empty or fail JSON parsing arrive as null rather than as errors.
 */
package app.network3

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import velvitro.reader.data.services.ActivationService
import velvitro.reader.data.services.BookClubService
import velvitro.reader.data.services.CareerPlanService
import velvitro.reader.data.services.ChallengesService
import velvitro.reader.data.services.EventsService
import velvitro.reader.data.services.QuaneRelService
import velvitro.reader.data.services.FollowService
import velvitro.reader.data.services.HistoryService
import velvitro.reader.data.services.HoldService
import velvitro.reader.data.services.MediaService
import velvitro.reader.data.services.NotificationsService
import velvitro.reader.data.services.NubePlayerService
import velvitro.reader.data.services.OnboardingService
import velvitro.reader.data.services.PartnerLibraryService
import velvitro.reader.data.services.PatronsService
import velvitro.reader.data.services.RetrofitService
import velvitro.reader.data.services.StatisticsService
import velvitro.reader.data.services.UserGroupsService
import velvitro.reader.data.services.UserListsService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Central registry and factory for all Retrofit API services.
 *
 * Services are created lazily and cached by class name and base URL;
 * all of them share a single HTTP client.
 */
class ApiUrls(
    private val libraryDefault: String,
    private val partnerLibraryUrl: String,
    private val quaneRelUrl: String,
    private val nubePlayerUrl: String,
    private val velvitroClientUrl: String,
    private val libraryActivationUrl: String,
    private val loggingEnabled: Boolean,
    private val interceptor: Interceptor
) {

    /**
     * Null until the first createService call, then reused by every service; later calls never
     * rebuild it.
     */
    private var client: OkHttpClient? = null
    private val serviceCache = LinkedHashMap<String, Any>()

    /**
     * The logging and interceptor arguments only take effect on the first call; once a client
     * exists they are ignored.
     */
    private fun createClient(loggingEnabled: Boolean, interceptor: Interceptor): OkHttpClient {
        if (client == null) {
            val logging = HttpLoggingInterceptor()
            // BODY logs full request and response bodies; NONE keeps the interceptor in the chain
            // but prints nothing.
            logging.setLevel(if (loggingEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

            // Logging is added before the caller's interceptor, so OkHttp runs it first and it
            // logs requests before that interceptor changes them.
            client = OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .addInterceptor(interceptor)
                .followSslRedirects(true)
                .followRedirects(true)
                .build()
        }
        return checkNotNull(client)
    }

    private fun <T> createService(serviceClass: Class<T>, url: String): T {
        val key = "${serviceClass.canonicalName}-$url"

        // Because of erasure, the cast only filters null; the class name in the key ensures the
        // entry was built for this interface.
        @Suppress("UNCHECKED_CAST")
        val cached = serviceCache[key] as? T
        if (cached != null) return cached

        // Lenient mode lets Gson accept JSON that breaks strict syntax rules, which it would
        // otherwise reject.
        val parser: Gson = GsonBuilder().setLenient().create()
        val normalizedUrl = UrlNormalizer.withTrailingSlash(url)

        // Retrofit asks converter factories in the order they were added, so the safe factory runs
        // first and hands off to Gson.
        val service = Retrofit.Builder()
            .baseUrl(normalizedUrl)
            .addConverterFactory(SafeJsonConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(parser))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(createClient(loggingEnabled, interceptor))
            .build()
            .create(serviceClass)

        // Stored under the unnormalized key computed above, so a later call with the same raw URL
        // hits the cache.
        serviceCache[key] = service!!
        return service
    }

    /**
     * Generic entry point for any interface; it shares the same cache and client as the named
     * accessors.
     */
    fun <T> serviceFor(url: String, serviceClass: Class<T>): T =
        createService(serviceClass, url)

    fun activationService(url: String): ActivationService =
        createService(ActivationService::class.java, url)

    fun bookClubService(url: String): BookClubService =
        createService(BookClubService::class.java, url)

    fun careerPlanService(url: String): CareerPlanService =
        createService(CareerPlanService::class.java, url)

    fun challengesService(url: String): ChallengesService =
        createService(ChallengesService::class.java, url)

    /**
     * Always uses velvitroClientUrl. retrofitServiceForUrl targets the same interface at another URL,
     * cached separately.
     */
    fun retrofitService(): RetrofitService =
        createService(RetrofitService::class.java, velvitroClientUrl)

    fun eventsService(url: String): EventsService =
        createService(EventsService::class.java, url)

    /**
     * Bound to the constructor's quaneRelUrl, so every call returns the same cached instance.
     */
    fun quaneRelService(): QuaneRelService =
        createService(QuaneRelService::class.java, quaneRelUrl)

    fun followService(url: String): FollowService =
        createService(FollowService::class.java, url)

    fun historyService(url: String): HistoryService =
        createService(HistoryService::class.java, url)

    fun holdService(url: String): HoldService =
        createService(HoldService::class.java, url)

    fun mediaService(url: String): MediaService =
        createService(MediaService::class.java, url)

    fun notificationsService(url: String): NotificationsService =
        createService(NotificationsService::class.java, url)

    /**
     * A null url falls back to nubePlayerUrl, so null and an explicit nubePlayerUrl share one
     * cache entry.
     */
    fun nubePlayerService(url: String?): NubePlayerService =
        createService(NubePlayerService::class.java, url ?: nubePlayerUrl)

    fun retrofitServiceForUrl(url: String): RetrofitService =
        createService(RetrofitService::class.java, url)

    /**
     * Always uses the constructor's partnerLibraryUrl.
     */
    fun partnerLibraryService(): PartnerLibraryService =
        createService(PartnerLibraryService::class.java, partnerLibraryUrl)

    fun patronsService(url: String): PatronsService =
        createService(PatronsService::class.java, url)

    fun statisticsService(url: String): StatisticsService =
        createService(StatisticsService::class.java, url)

    fun userGroupsService(url: String): UserGroupsService =
        createService(UserGroupsService::class.java, url)

    fun userListsService(url: String): UserListsService =
        createService(UserListsService::class.java, url)

    fun onboardingService(url: String): OnboardingService =
        createService(OnboardingService::class.java, url)

    companion object

    /**
     * Appends a slash only when one is missing: "h/a" becomes "h/a/", while "h/a/" and "h/a//"
     * stay unchanged.
     */
    object UrlNormalizer {
        fun withTrailingSlash(url: String) =
            if (!url.endsWith("/")) "$url/" else url
    }
}
