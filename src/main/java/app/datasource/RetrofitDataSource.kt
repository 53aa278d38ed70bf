package app.datasource

import app.network3.ApiUrls
import app.challenges.model.AdminChallenge
import app.challenges.model.MonthChallenge
import app.config.BookClubConfiguration
import app.follows.FollowedAuthor
import app.library.model.CheckoutLoan
import app.library.model.LibraryRecord
import app.mapper.toEbook
import app.mapping.toAuthorModel
import app.mapping.toBookDetail
import app.mapping.toRecordWithAuthor
import app.mapping.toUserProfile
import app.mapping2.toBookPair
import app.mapping2.toChapter
import app.reading.ResourceUseStatistics
import app.repository.ReaderApi
import com.google.gson.JsonObject
import quanerel.SessionRequest
import model.onboarding.OnboardingResponse
import velvitro.reader.data.services.RetrofitService
import velvitro.reader.domain.login.UserInfo
import velvitro.reader.mapper.toDomainEntry
import velvitro.reader.mapper.toUserInfo
import app.preferences.PreferencesManager

/**
 * Implements ReaderApi over the remote services. Each call builds its service from the library URL
 * stored at that moment, so a library change takes effect on the next call.
 */
class RetrofitDataSource(
    private val serviceProvider: ApiUrls,
    private val handlePreferences: PreferencesManager
) : ReaderApi {

    override suspend fun getCustomURL(libraryCode: String, redirectPath: String): String {
        val service: RetrofitService = serviceProvider.retrofitService(handlePreferences.getLibraryUrl())
        val response = service.getCustomURL(libraryCode, redirectPath, "no", "yes")
        // The response body must carry a "redirect" entry holding a string; its value is returned
        // as the custom URL.
        return response["redirect"].asString
    }

    override suspend fun putDeleteAccount(token: String): UserInfo {
        val body = JsonObject()
        // Account deletion is sent as a PUT that sets userAreaAccess to false, not as a DELETE
        // request.
        body.addProperty("userAreaAccess", false)
        val service: RetrofitService = serviceProvider.retrofitService(handlePreferences.getLibraryUrl())

        return service.putDeleteAccount(token, body)
            .toUserInfo()
    }

    override suspend fun getLearningExperiencesAssociated(userIds: String, ninfs: String): List<LibraryRecord> {
        // Values are inserted into the field query as given, e.g.
        // "learningExperienceAssociatedNinfs_ss:42".
        val ninf = "learningExperienceAssociatedNinfs_ss:$ninfs"
        val userIdss = "learningExperienceAssociatedUserIds_ss:$userIds"
        val service: RetrofitService = serviceProvider.retrofitService(handlePreferences.getLibraryUrl())
        // Only the first page is requested: 10 records from offset 0. Both filters are joined with
        // AND, so a record must match the given ninfs and user ids to be returned.
        val response = service.getLearningExperiencesAssociated(10, 0, true, "$ninf AND $userIdss")
        val books: MutableList<LibraryRecord> = ArrayList()
        for (book in response) {
            books.add(book.toBookDetail())
        }
        return books
    }

    override suspend fun setNotificationsEnabled(enabled: Boolean) {
        val body = JsonObject()
        // The flag goes out as the string "true" or "false", not as a JSON boolean.
        body.addProperty("autoAcceptHolds", enabled.toString())
        val service = serviceProvider.patronsService(handlePreferences.getLibraryUrl())
        service.postPatronsAutoAcceptHold(handlePreferences.getUserId(), body)
    }

    override suspend fun getOnboardingResponse(userId: String): List<OnboardingResponse> {
        val service = serviceProvider.onboardingService(handlePreferences.getLibraryUrl())
        val response = service.getResponse(userId)
        val authors = mutableListOf<OnboardingResponse>()
        for (author in response) {
            authors.add(author.toAuthorModel())
        }
        return authors
    }

    override suspend fun getAdminChallengesActive(): AdminChallenge {
        val service = serviceProvider.challengesService(handlePreferences.getLibraryUrl())
        return service.getActiveChallenges().toBookPair()
    }

    override suspend fun unFollowAllAuthors(userId: String): List<FollowedAuthor> {
        val service = serviceProvider.followService(handlePreferences.getLibraryUrl())
        val response = service.postUnFollowAllAuthors(userId)
        val authors: MutableList<FollowedAuthor> = ArrayList()
        for (item in response) {
            authors.add(item.toRecordWithAuthor())
        }
        return authors
    }

    override suspend fun getQuaneRelSession(userId: String): String {
        // The session request carries a single key, the user id, alongside the fixed client name.
        val keys: Array<String> = arrayOf(userId)
        val request = SessionRequest(keys, "Nubeplayer")
        val service = serviceProvider.quaneRelService()
        return service.getQuaneRelSession(request).getSessionId()
    }

    override suspend fun getEbookStatistics(format: String): ResourceUseStatistics {
        val service = serviceProvider.statisticsService(handlePreferences.getLibraryUrl())
        val response = service.getStatisticsEbook(format)
        return response.toEbook()
    }

    /**
     * contentId may be null and is passed to the service unchanged.
     */
    override suspend fun returnCheckoutLoan(userId: Int, contentId: String?): CheckoutLoan {
        val service = serviceProvider.retrofitService(handlePreferences.getLibraryUrl())
        return service.postReturnCheckout(userId, contentId).toUserProfile()
    }

    override suspend fun getBookClubConfiguration(urlProgress: String): BookClubConfiguration {
        val service = serviceProvider.bookClubService(handlePreferences.getLibraryUrl())
        val response = service.getConfigurationBookClub(urlProgress)
        return response.toDomainEntry()
    }

    /** Creates the monthly goal, or updates it when one already exists. */
    override suspend fun addMonthChallenge(
        allDays: Int,
        dataExists : Boolean
    ): MonthChallenge {
        // A goal of 30 days is sent as {"goal": 30}.
        val body = mapOf("goal" to allDays)
        val service = serviceProvider.challengesService(handlePreferences.getLibraryUrl())

        // The body is the same in both cases; dataExists only picks the verb, POST to create and
        // PUT to replace an existing goal.
        val response = if (!dataExists){
            service.postMonthChallenges(body)
        } else {
            service.putMonthChallenges(body)
        }

        return response.toChapter()
    }

}
