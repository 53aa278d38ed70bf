package app.datasource

import app.network3.ApiUrls
import app.events.EventsCalendar
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import app.quanerel.RecordBookInfo
import app.gamification.DailyChallenge
import app.gamification.PersonalChallenge
import app.login.toUserInfo
import app.mapping.toCategory
import app.mapping.toEventsCalendar
import app.mapping.toRecord2
import app.mapping.toRecordDetail
import app.mapping.toRecordInfo
import app.mapping2.toDailyChallenge
import app.mapping2.toPersonalChallenge
import app.mapper.toResourceUseStatistics
import app.model.Record2
import app.preferences.PreferencesManager
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.repository.ReaderApi
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import velvitro.reader.domain.login.UserInfo

/**
 * Implements ReaderApi by building a service for the stored library URL on every call, so a change
 * to session.libraryUrl applies to the next request without rebuilding this class.
 */
class RetrofitDataSource(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager,
) : ReaderApi {

    override suspend fun getConsumptionTime(id: List<String>, idLibrary: Long): HashMap<String, Long> {
        val response = hashMapOf<String, Long>()
        val historyService = serviceFactory.historyService(session.libraryUrl)
        val userId = session.getUserId()
        // The id list is sent as a JSON array body. An empty list sends [] and returns an empty
        // map.
        val body = Gson().toJsonTree(id) as JsonArray
        // If the service returns the same id twice, the later timestamp overwrites the earlier one
        // in the map.
        historyService.getConsumptionTime(userId, idLibrary, body).associateTo(response) {
            it.id to it.timestamp
        }
        return response
    }

    override suspend fun addDailyChallenge(pages: Int, update: Boolean): DailyChallenge {
        val service = serviceFactory.challengesService(session.libraryUrl)
        val queryMap = mapOf("goal" to pages)
        // The same goal map is sent either way. update=false creates the challenge with POST and
        // update=true replaces it with PUT.
        val challenge = if (!update) service.postDailyChallenges(queryMap) else service.putDailyChallenges(queryMap)
        return challenge.toDailyChallenge()
    }

    override suspend fun getPersonalChallengesActive(): PersonalChallenge {
        val service = serviceFactory.challengesService(session.libraryUrl)
        return service.getPersonalChallenges().toPersonalChallenge()
    }

    override suspend fun getRecord(userId: String): RecordBook {
        val service = serviceFactory.retrofitService(session.libraryUrl)
        return service.getRecordBook(userId).toCategory()
    }

    override suspend fun getRecordInfo(recordId: String, issueDate: String?): RecordBookInfo {
        val params = hashMapOf<String, String>().apply {
            // A null or empty issueDate leaves the parameter out, so no empty issueDate is sent.
            if (issueDate.isNullOrEmpty().not()) {
                this["issueDate"] = issueDate!!
            }
        }

        val service = serviceFactory.retrofitService(session.libraryUrl)
        return service.getRecordInfo(recordId, params).toRecordDetail(recordId)
    }

    override suspend fun getFollowedUserLists(userId: String, page: Int, pageSize: Int): List<Record2> {
        val service = serviceFactory.followService(session.libraryUrl)
        return service.getFollowedUserList(userId, page, pageSize).response.map { it.userList.toRecord2() }
    }

    override suspend fun removeReservation(locale: String) {
        val body = JsonObject().apply {
            addProperty("locale", locale)
        }
        val service = serviceFactory.userService(session.libraryUrl)
        service.postUserInfo(session.getUserId(), body)
    }

    /**
     * The session parameter shadows the property, so this.session is needed to reach the stored
     * library URL. The client argument, not the stored user id, names the target user.
     */
    override suspend fun registerDevice(newPassword: String, currentPassword: String, client: String, session: String) {
        val body = JsonObject().apply {
            addProperty("currentPassword", currentPassword)
            addProperty("newPassword", newPassword)
            addProperty("session", session)
        }
        val service = serviceFactory.userService(this.session.libraryUrl)
        service.postUserInfo(client, body)
    }

    override suspend fun getNotifications(userId: String) =
        serviceFactory.retrofitService(session.libraryUrl).getFooter(userId)

    /**
     * Uses the libraryUrl argument instead of the stored one, because no library session may exist
     * yet before login.
     */
    override suspend fun loginExternal(libraryUrl: String, clientHeaderName: String, params: Map<String, String>, clientId: String, providerId: String, token: String): UserInfo {
        val body = JsonObject()

        // Each param becomes a string property of the body. A repeated key would overwrite the
        // earlier value, but Map keys are unique.
        params.entries.forEach {
            body.addProperty(it.key, it.value)
        }

        val service = serviceFactory.retrofitService(libraryUrl)
        return service.postExternalLogin(providerId, token, clientHeaderName, clientId, body).toUserInfo()
    }

    override suspend fun getLoansRecords(userId: String): List<LoanRecord> {
        val userSession = session.getUserSession()
        val service = serviceFactory.retrofitService(session.libraryUrl)
        // A missing session counts as loans disabled and falls back to checkout loans.
        val loans = if (userSession?.isLibraryLoansEnabled() == true) {
            service.getLibraryLoans(userId)
        } else {
            service.getCheckoutLoans(userId)
        }
        return loans.map { it.toRecordInfo() }
    }

    override suspend fun getExportHistory(id: String): Boolean {
        val response = serviceFactory.historyService(session.libraryUrl).exportHistory(session.getUserId(), id)
        // Reports only whether the HTTP status was successful. The response body is ignored.
        return response.isSuccessful
    }

    override suspend fun getEventsCalendar(id: String, date: String): EventsCalendar {
        val service = serviceFactory.eventsService(session.libraryUrl)
        return service.getCalendar(id, date).toEventsCalendar()
    }

    override suspend fun getVideoStatistics(loanId: String): ResourceUseStatistics {
        val service = serviceFactory.statisticsService(session.libraryUrl)
        return service.getStatisticsVideo(loanId).toResourceUseStatistics(MediaType.VIDEO)
    }

}
