/*
 * Implements ReaderApi as an adapter over remote service interfaces. Each method gets a service
 * from serviceFactory, most often for session.libraryUrl.orEmpty() read at call time, sends one
 * request and turns the reply into an app model with an extension mapper. The PreferencesManager
 * session is shared state that calls both read and write: userId, the stored refresh token, the
 * stored configuration response and the client token fields. Some methods shape later requests
 * through it: getBookContent stores the configuration that getDownloads and the player calls read,
 * and hasLoan stores the token that the checkout and hold requests send. A few calls take their
 * base URL as an argument, or use the partner library, QuaneRel or default services with no URL at
 * all.
 */
package app.datasource

import app.mapping.toBookmarkEntity
import app.challenges.AdminChallenges
import app.challenges.MonthChallenge
import app.config.BookClubConfiguration
import app.follows.FollowedAuthor
import app.library.model.CheckoutLoan
import app.library.model.LibraryRecord
import app.mapper.toEbook
import app.mapping.toBookDetail
import app.mapping.toRecordWithAuthor
import converter.toCheckoutLoan
import app.reading.ResourceUseStatistics
import app.repository.ReaderApi
import com.google.gson.JsonObject
import quanerel.QuaneRelSessionRequest
import model.onboarding.OnboardingResponse
import velvitro.reader.data.services.RetrofitService
import velvitro.reader.domain.login.UserInfo
import mapper.toDomainEntry
import velvitro.reader.mapper.toUserInfo
import velvitro.reader.mapper.toDomainAppConfiguration
import app.preferences.PreferencesManager
import app.calendar2.EventsCalendar
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import app.quanerel.RecordBookInfo
import app.challenges.DailyChallenge
import app.challenges.PersonalChallenge
import app.mapping.toCategory
import app.mapping.toEventsCalendar
import app.mapping.toRecordDetail
import app.mapping.toRecordInfo
import app.mapping2.toDailyChallenge
import app.mapping2.toPersonalChallenge
import app.model.UserReadingList
import app.mapping2.toAdminChallenges
import app.mapping2.toChallengeHistory
import app.mapping2.toMonthChallenge
import app.reading.MediaType
import com.google.gson.Gson
import com.google.gson.JsonArray
import api.model.GuestEmailsRequest
import app.challenges.ChallengeHistory
import app.config.AppConfiguration
import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.gamification.ScoreDetail
import app.library.model.Hold
import gamification.mapping.toRankingCategories
import app.mapping.toOfferRecord
import app.mapping.toRefreshToken
import app.mapping.toUserListsEntity
import app.user.model.Invitation
import velvitro.reader.data.services.ChallengesService
import velvitro.reader.data.services.HoldService
import velvitro.reader.data.services.NubePlayerService
import velvitro.reader.data.services.UserListsService
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.commons.models.SendInvitationException
import app.device.RegistrationDevice
import app.mapper.toBook
import app.mapping.toLinkedItem
import app.mapping.toNotificationFromEntity
import app.mapping.toRecordFromEntity
import app.mapping.toRecordPart
import app.mapping.toStatusRecord
import app.mapping.toUserListItemEntity
import favorites.FavoriteRecord
import velvitro.reader_kotlin.data.server.picture.PicturePatronsService
import app.career.CareerPlan
import app.career.CompletedCareerPlan
import app.gamification.Badge
import app.challenges.mappers.toDomain
import app.mapping.toInvitation
import app.mapping.toLinkedRecords
import app.mapping.toReadingPosition
import app.mapping.toSeriesModel
import app.mapping.toSeriesReviews
import bookclub.BookClubItem
import app.model.CatalogItem
import favorites.FavoriteInfo
import gamification.mapping.toChallenge
import app.quanerel.LastUsed
import app.career.CareerPlanSkillDetail
import app.gamification.Ranking
import app.library.model.PurchaseSuggestion
import app.library.model.RecordHistory
import app.mapping.toRecordPlayback
import app.mapping.toReviewsSection
import app.mapping.toSearchRecords
import app.mapping.toSearchResult
import app.mapping.toSeriesGroup
import app.quanerel.RecordMediaInfo
import app.usergroup.UserGroups
import search.model.SearchResult
import gamification.mapping.toRankingGroup
import app.library.model.Notification
import app.quanerel.QuaneRelDetails
import app.mapping.toBookmark
import app.mapping.toChapterStore
import app.mapping.toEventPayload
import app.mapping.toEventPayloadAlt
import app.mapping.toOfferRecordAlt
import app.mapping.toReadingNote
import app.reading.StatisticEvent
import app.mapping.toUserNote
import app.mapping.toAnnotationGroup
import model.ListItemModel
import app.rss.RssItem
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.mapper.toClientLibrary
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.HttpURLConnection
import java.net.URLEncoder
import converter.toAnnotationRequest
import converter.toCheckoutLoan
import converter.toFindAwayInfo
import converter.toLastMediaRequest
import converter.toMediaBookmarkRequest
import converter.toNubePlayerBookmarkRequest
import devices.Device
import app.quanerel.QuaneRelInfo
import velvitro.reader.data.exceptions.TooManyRequestException
import app.network3.ApiUrls

/**
 * Implements ReaderApi over the remote services. Each call builds its service from the library URL
 * stored at that moment, so a library change takes effect on the next call.
 *
 * Implements ReaderApi by building a service for the stored library URL on every call, so a change
 * to session.libraryUrl.orEmpty() applies to the next request without rebuilding this class.
 *
 * Most calls build their service against the library URL read from the session at call time, so a
 * changed URL applies to the next request.
 *
 * Every call except the partner library and external login ones builds its service from
 * session.libraryUrl.orEmpty() at call time, so a changed library takes effect on the next request.
 *
 * Suspending calls that fetch badges, book clubs, career plans, favorites, followed
 * authors, invitations, reading history and user lists from the services, and map
 * the results to app models.
 *
 * Fetches data from the remote services and maps the responses to domain models.
 *
 * Calls with no URL argument go to the stored library URL held by the session, so they depend on
 * that value being set first.
 */
class RetrofitDataSource(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager
) : ReaderApi {

    /**
     * Asks the library service for a custom URL for the content and format. The two fixed string
     * flags are sent unchanged on every call.
     */
    override suspend fun getStreamingUrl(contentId: String, format: String): String {
        val service: RetrofitService = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        val response = service.getCustomURL(contentId, format, "no", "yes")
        // The response body must carry a "redirect" entry holding a string; its value is returned
        // as the streaming URL.
        return response["redirect"].asString
    }

    /**
     * Sends a body with userAreaAccess set to false, together with the token, through
     * putDeleteAccount. The reply is mapped to UserInfo; a null reply throws NullPointerException
     * from the !! operator.
     */
    override suspend fun getUserInfoByToken(token: String): UserInfo {
        val body = JsonObject()
        body.addProperty("userAreaAccess", false)
        val service: RetrofitService = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())

        return service.putDeleteAccount(token, body)!!
            .toUserInfo()
    }

    /**
     * Builds one query that joins two field filters with AND. For example, ninfs "7" and userIds
     * "3" give learningExperienceAssociatedNinfs_ss:7 AND
     * learningExperienceAssociatedUserIds_ss:3.
     */
    override suspend fun getRecordList(userIds: String, ninfs: String): List<LibraryRecord> {
        val ninfsFilter = "learningExperienceAssociatedNinfs_ss:$ninfs"
        val userIdsFilter = "learningExperienceAssociatedUserIds_ss:$userIds"
        val service: RetrofitService = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        // The fixed arguments 10, 0 and true are sent with the query on every call. Each returned
        // entry is mapped through toBookDetail in the order received.
        val response = service.getLearningExperiencesAssociated(10, 0, true, "$ninfsFilter AND $userIdsFilter")
        val books: MutableList<LibraryRecord> = ArrayList()
        for (book in response) {
            books.add(book.toBookDetail())
        }
        return books
    }

    /**
     * Posts autoAcceptHolds as the string "true" or "false" rather than a JSON boolean. The patron
     * id comes from session.userId, not from an argument.
     */
    override suspend fun setNotificationsEnabled(enabled: Boolean) {
        val body = JsonObject()
        body.addProperty("autoAcceptHolds", enabled.toString())
        val service = serviceFactory.patronsService(session.libraryUrl.orEmpty())
        service.postPatronsAutoAcceptHold(session.userId, body)
    }

    /**
     * Copies the onboarding responses into a new mutable list in the order received, without
     * mapping them.
     */
    override suspend fun getSubscriptions(userId: String): List<OnboardingResponse> {
        val service = serviceFactory.onboardingService(session.libraryUrl.orEmpty())
        val response = service.getResponse(userId)
        val authors = mutableListOf<OnboardingResponse>()
        for (author in response) {
            authors.add(author)
        }
        return authors
    }

    override suspend fun getAdminChallengesActive(): AdminChallenges {
        val service = serviceFactory.challengesService(session.libraryUrl.orEmpty())
        return service.getActiveChallenges().toAdminChallenges()
    }

    /**
     * The authors come from the reply of postUnFollowAllAuthors for this user, and each item is
     * mapped with toRecordWithAuthor.
     */
    override suspend fun getAuthorList(userId: String): List<FollowedAuthor> {
        val service = serviceFactory.followService(session.libraryUrl.orEmpty())
        val response = service.postUnFollowAllAuthors(userId)
        val authors: MutableList<FollowedAuthor> = ArrayList()
        for (item in response) {
            authors.add(item.toRecordWithAuthor())
        }
        return authors
    }

    /**
     * Wraps the user id in a one-element key array with the fixed client string "Nubeplayer".
     * quaneRelService() takes no URL, so this call does not read session.libraryUrl.
     */
    override suspend fun getQuaneRelSession(userId: String): String {
        val keys: Array<String> = arrayOf(userId)
        val request = QuaneRelSessionRequest(keys, "Nubeplayer")
        val service = serviceFactory.quaneRelService()
        return service.getQuaneRelSession(request).getSessionId()
    }

    /**
     * Reads ebook statistics for the format and maps them with toEbook. getLoanById, getLoanStatus
     * and getLoanByBook do the same for video, SCORM and audio, through toBook with the matching
     * MediaType.
     */
    override suspend fun getLoan(format: String): ResourceUseStatistics {
        val service = serviceFactory.statisticsService(session.libraryUrl.orEmpty())
        val response = service.getStatisticsEbook(format)
        return response.toEbook()
    }

    /**
     * contentId may be null and is passed to postReturnCheckout as it is. The reply is mapped with
     * toCheckoutLoan.
     */
    override suspend fun getBookDetail(userId: Int, contentId: String?): CheckoutLoan {
        val service = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        return service.postReturnCheckout(userId, contentId).toCheckoutLoan()
    }

    override suspend fun getBookClubConfiguration(urlProgress: String): BookClubConfiguration {
        val service = serviceFactory.bookClubService(session.libraryUrl.orEmpty())
        val response = service.getConfigurationBookClub(urlProgress)
        return response.toDomainEntry()
    }

    /** Creates the monthly goal, or updates it when one already exists. */
    override suspend fun addMonthChallenge(
        allDays: Int,
        dataExists : Boolean
    ): MonthChallenge {
        // The goal is sent as a single-entry map; allDays 20 gives {goal=20}. addDailyChallenge
        // sends the same shape with pages.
        val body = mapOf("goal" to allDays)
        val service = serviceFactory.challengesService(session.libraryUrl.orEmpty())

        val response = if (!dataExists){
            service.postMonthChallenges(body)
        } else {
            service.putMonthChallenges(body)
        }

        return response.toMonthChallenge()
    }

    /**
     * Asks the history service for consumption times for session.userId in library idLibrary. Each
     * reply entry is stored by id, so a repeated id keeps the last timestamp, and ids missing from
     * the reply are absent from the map.
     */
    override suspend fun getBookTimestamps(id: List<String>, idLibrary: Long): HashMap<String, Long> {
        val response = hashMapOf<String, Long>()
        val historyService = serviceFactory.historyService(session.libraryUrl.orEmpty())
        val userId = session.userId
        // Gson serializes a List to a JSON array, so ["a","b"] comes out as a JsonArray and the
        // cast holds.
        val body = Gson().toJsonTree(id) as JsonArray
        historyService.getConsumptionTime(userId, idLibrary, body).associateTo(response) {
            it.id to it.timestamp
        }
        return response
    }

    /**
     * update false posts a new daily goal, and true puts the goal over the existing one. Both
     * calls get the map {goal=pages}.
     */
    override suspend fun addDailyChallenge(pages: Int, update: Boolean): DailyChallenge {
        val service = serviceFactory.challengesService(session.libraryUrl.orEmpty())
        val queryMap = mapOf("goal" to pages)
        val challenge = if (!update) service.postDailyChallenges(queryMap) else service.putDailyChallenges(queryMap)
        return challenge.toDailyChallenge()
    }

    override suspend fun getPersonalChallengesActive(): PersonalChallenge {
        val service = serviceFactory.challengesService(session.libraryUrl.orEmpty())
        return service.getPersonalChallenges().toPersonalChallenge()
    }

    override suspend fun getBookmarks(userId: String): RecordBook {
        val service = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        return service.getRecordBook(userId).toCategory()
    }

    /**
     * issueDate is added only when it is neither null nor empty; otherwise the parameter map is
     * sent empty. The record id is passed to toRecordDetail as well.
     */
    override suspend fun getRecordInfo(recordId: String, issueDate: String?): RecordBookInfo {
        val params = hashMapOf<String, String>().apply {
            if (issueDate.isNullOrEmpty().not()) {
                // The !! cannot fail here, because isNullOrEmpty has just returned false.
                this["issueDate"] = issueDate!!
            }
        }

        val service = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        return service.getRecordInfo(recordId, params).toRecordDetail(recordId)
    }

    /**
     * Each page item wraps a userList, which is unwrapped before toUserListsEntity. page and
     * pageSize are sent as given.
     */
    override suspend fun getFollowedUserLists(userId: String, page: Int, pageSize: Int): List<UserReadingList> {
        val service = serviceFactory.followService(session.libraryUrl.orEmpty())
        return service.getFollowedUserList(userId, page, pageSize).items.map { it.userList.toUserListsEntity() }
    }

    /**
     * Posts a patron update that holds only the locale, for session.userId. setPushEnabled and
     * setReadingMode post other single fields through the same postUserInfo call.
     */
    override suspend fun removeReservation(locale: String) {
        val body = JsonObject().apply {
            addProperty("locale", locale)
        }
        val service = serviceFactory.patronsService(session.libraryUrl.orEmpty())
        service.postUserInfo(session.userId, body)
    }

    /**
     * The session parameter shadows the PreferencesManager field. The body's session value is
     * therefore the String argument, and the update goes to postUserInfo under the client id with
     * both passwords.
     */
    override suspend fun registerDevice(newPassword: String, currentPassword: String, client: String, session: String) {
        val body = JsonObject().apply {
            addProperty("currentPassword", currentPassword)
            addProperty("newPassword", newPassword)
            addProperty("session", session)
        }
        // this.session is needed here, because plain session would resolve to the String
        // parameter, which has no libraryUrl.
        val service = serviceFactory.patronsService(this.session.libraryUrl.orEmpty())
        service.postUserInfo(client, body)
    }

    /**
     * Returns the getFooter reply for the user unmapped, so the result type is whatever that
     * service method declares.
     */
    override suspend fun getNotifications(userId: String) =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getFooter(userId)

    /**
     * Copies every params entry into a flat JSON object as string properties. Keys cannot repeat
     * because params is a Map.
     */
    override suspend fun loginExternal(libraryUrl: String, clientHeaderName: String, params: Map<String, String>, clientId: String, providerId: String?, token: String?): UserInfo {
        val body = JsonObject()

        params.entries.forEach {
            body.addProperty(it.key, it.value)
        }

        // The base is the libraryUrl argument, and this method never reads the session. It can
        // therefore run before any library is stored.
        val service = serviceFactory.retrofitServiceForUrl(libraryUrl)
        return service.postExternalLogin(providerId, token, clientHeaderName, clientId, body).toUserInfo()
    }

    /**
     * Picks the loan source from the configuration that getBookContent stored.
     */
    override suspend fun getDownloads(userId: String): List<LoanRecord> {
        val userSession = session.getConfigurationResponse()
        val service = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        // Library loans are used only when isLibraryLoansEnabled() returns true. A false result,
        // or no stored configuration, falls back to checkout loans.
        val loans = if (userSession?.isLibraryLoansEnabled() == true) {
            service.getLibraryLoans(userId)
        } else {
            service.getCheckoutLoans(userId)
        }
        // A null list becomes empty and null entries are dropped before each loan is mapped with
        // toRecordInfo.
        return loans.orEmpty().filterNotNull().map { it.toRecordInfo() }
    }

    /**
     * Returns the isSuccessful flag of the exportHistory response for session.userId and id. A
     * non-2xx status gives false rather than an exception.
     */
    override suspend fun isBookAvailable(id: String): Boolean {
        val response = serviceFactory.historyService(session.libraryUrl.orEmpty()).exportHistory(session.userId, id)
        return response.isSuccessful
    }

    /**
     * Reads the events calendar for the id and date, and maps it with toEventsCalendar.
     */
    override suspend fun getBookReview(id: String, date: String): EventsCalendar {
        val service = serviceFactory.eventsService(session.libraryUrl.orEmpty())
        return service.getCalendar(id, date).toEventsCalendar()
    }

    override suspend fun getLoanById(loanId: String): ResourceUseStatistics {
        val service = serviceFactory.statisticsService(session.libraryUrl.orEmpty())
        return service.getStatisticsVideo(loanId).toBook(MediaType.VIDEO)
    }

    /**
     * An empty format selects getConfiguration; any other format selects
     * getConfigurationWithSessions with that format.
     */
    override suspend fun getBookContent(recordId: String, format: String): AppConfiguration? {
        val retrofitService = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        val configuration = if (format.isEmpty()) {
            retrofitService.getConfiguration(recordId)
        } else {
            retrofitService.getConfigurationWithSessions(recordId, format)
        }
        session.setConfigurationResponse(configuration)
        return configuration.toDomainAppConfiguration()
    }

    override suspend fun getChallengesHistory(page: Int, size: Int): ChallengeHistory {
        val dto = serviceFactory.challengesService(session.libraryUrl.orEmpty())
            .getHistoryChallenges(page, size)
        return dto.toChallengeHistory()
    }

    /**
     * Maps the score detail for the record and user with toRankingCategories.
     */
    override suspend fun getBookRatings(recordId: String, userId: String): List<ScoreDetail> {
        val dto = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .getScoreDetail(recordId, userId)
        return dto.toRankingCategories()
    }

    /**
     * priority is sent under the privateList key and coverId under selectedCoverIdx. postUserList
     * sends the same keys, with the cover index fixed at 0.
     */
    override suspend fun putUserList(
        listId: String,
        userId: Int,
        listName: String,
        listDescription: String,
        coverId: Int,
        priority: Boolean,
    ): UserReadingList {
        val body = hashMapOf<String, Any>(
            "listName" to listName,
            "listDescription" to listDescription,
            "privateList" to priority,
            "selectedCoverIdx" to coverId,
        )
        return serviceFactory.userListsService(session.libraryUrl.orEmpty())
            .putUserList(listId, userId, body)
            .toUserListsEntity()
    }





    /**
     * Posts postRefreshExternalToken with the fixed "app", the offer id and an empty JSON body.
     */
    override suspend fun hasLoan(offerId: String): Boolean {
        val response = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .postRefreshExternalToken("app", offerId, JsonObject())

        // A non-empty refreshToken is stored and true is returned. An empty one leaves any stored
        // token untouched and returns false. getBookByCode, getBookByIsbn and getBookDetailByIsbn
        // later send the stored token's accessToken.
        val refreshToken = response.toRefreshToken()
        val hasToken = refreshToken.refreshToken.isNotEmpty()
        if (hasToken) {
            session.setRefreshToken(refreshToken)
        }
        return hasToken
    }

    /**
     * Sends deleteBookmark to the player service with the media id and bookmark id, and returns
     * the reply mapped with toBookmark.
     */
    override suspend fun saveAnnotation(bookmark: Bookmark): Bookmark? {
        // Without a non-empty media id there is nothing to delete remotely, so null is
        // returned and no request is made.
        val externalId = bookmark.mediaId.takeUnless { it.isNullOrEmpty() } ?: return null
        // nubePlayerUrl is null when no configuration is stored, and that null is passed to
        // nubePlayerService as it is.
        val nubePlayerUrl = session.getConfigurationResponse()?.nubePlayerUrl
        val response = serviceFactory.nubePlayerService(nubePlayerUrl)
            .deleteBookmark(externalId, bookmark.id)
        // A null reply gives null rather than an exception.
        return response?.toBookmark()
    }

    /**
     * Deletes by annotation id through the partner library service, so no library URL is involved.
     */
    override suspend fun deleteAnnotation2(annotation: SyncAnnotation) {
        serviceFactory.partnerLibraryService().deleteAnnotation(annotation.id)
    }

    /**
     * Calls cancelHold for the offer. A null reply throws from !!; any other reply is mapped with
     * toOfferRecord.
     */
    override suspend fun getBookSummary(offerId: String): Hold {
        val response = serviceFactory.holdService(session.libraryUrl.orEmpty()).cancelHold(offerId)
        return response!!.toOfferRecord()
    }

    override suspend fun deletePersonalChallenge(value: Boolean): Boolean {
        // true removes the daily challenge, false the monthly one
        val response = if (value) {
            serviceFactory.challengesService(session.libraryUrl.orEmpty()).deleteDailyChallenge()
        } else {
            serviceFactory.challengesService(session.libraryUrl.orEmpty()).deleteMonthlyChallenge()
        }
        // Only a 2xx status returns true, so the method never returns false. Any other status
        // throws ResponseException, with the error body text (empty when there is none) as both
        // arguments.
        if (response.isSuccessful) {
            return true
        }
        val errorText = response.errorBody()?.string().orEmpty()
        throw ResponseException(errorText, errorText)
    }

    /**
     * Passes both passwords to the service's two-argument logout. The logout() method below calls
     * the parameterless overload instead.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String) {
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).logout(oldPassword, newPassword)
    }



    /**
     * A null or empty formatId selects the postCheckOutRenew overload without a format id;
     * otherwise formatId is sent too. A null reply throws from !!.
     */
    override suspend fun renewLoan(formatId: String?, offerId: String?, userId: Int): LoanRecord {
        val api = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
        val response = if (formatId.isNullOrEmpty()) {
            api.postCheckOutRenew(offerId, userId)
        } else {
            api.postCheckOutRenew(formatId, offerId, userId)
        }
        return response!!.toRecordInfo()
    }



    /**
     * Sends the ids wrapped in GuestEmailsRequest through sendInvitation.
     */
    override suspend fun getInvitationsByIds(ids: List<String>): List<Invitation> {
        val response = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .sendInvitation(GuestEmailsRequest(ids))

        val okInvitations = response.invitationsOk
        // Success needs a non-null invitationsOk with exactly one entry per id sent: 3 ids and 3
        // ok invitations return the 3 mapped invitations.
        if (okInvitations != null && okInvitations.size == ids.size) {
            return okInvitations.map { it.toInvitation() }
        }

        // With 3 ids and only 2 ok entries, SendInvitationException is thrown, carrying the error
        // entries and the 2 mapped ok invitations. Both partial results reach the caller this way.
        throw SendInvitationException().apply {
            unsentUsers = response.invitationsError ?: emptyList()
            unsentInvitations = response.invitationsOk?.map { it.toInvitation() } ?: emptyList()
        }
    }

    /**
     * A null list becomes empty and null entries are dropped before each item is mapped with
     * toLinkedItem.
     */
    override suspend fun deleteAllFavorites(listId: String): List<FavoriteRecord> =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .deleteAllFavorites(listId).orEmpty().filterNotNull().map { it.toLinkedItem() }

    /**
     * Gets PicturePatronsService through the generic serviceFor with its class, rather than
     * through a dedicated factory method.
     */
    override suspend fun deletePatronUserPicture(patronId: String) {
        serviceFactory.serviceFor(session.libraryUrl.orEmpty(), PicturePatronsService::class.java)
            .deletePatronUserPicture(patronId)
    }

    override suspend fun deletePurchaseSuggestion(suggestionId: String, userId: Int) =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .deletePurchaseSuggestion(suggestionId, userId).toRecordPart()

    /**
     * shelfId, recordId and destination are sent unchanged. The result type is whatever
     * toUserListItemEntity returns.
     */
    override suspend fun deleteRecordFromList(shelfId: String, recordId: Int, destination: Int) =
        serviceFactory.userListsService(session.libraryUrl.orEmpty())
            .deleteRecordFromList(shelfId, recordId, destination).toUserListItemEntity()

    override suspend fun deleteUserList(shelfId: String, userId: Int) =
        serviceFactory.userListsService(session.libraryUrl.orEmpty())
            .deleteUserList(shelfId, userId).toUserListsEntity()

    /**
     * Sends the device to activateDevice for the record id and returns the service's Device
     * unmapped. createDevice makes the same call.
     */
    override suspend fun updateDevice(recordId: String, release: Device): Device =
        serviceFactory.activationService(session.libraryUrl.orEmpty())
            .activateDevice(recordId, release)

    override suspend fun getLoanStatus(downloadId: String) =
        serviceFactory.statisticsService(session.libraryUrl.orEmpty())
            .getStatisticsScorm(downloadId).toBook(MediaType.SCORM)

    /**
     * Posts showRecommendations as a JSON boolean for session.userId, whereas
     * setNotificationsEnabled sends its flag as a string.
     */
    override suspend fun setPushEnabled(statusW: Boolean) {
        val jsonAttributes = JsonObject()
        jsonAttributes.addProperty("showRecommendations", statusW)
        serviceFactory.patronsService(session.libraryUrl.orEmpty())
            .postUserInfo(session.userId, jsonAttributes)
    }

    override suspend fun getAccessToken(collectionId: String, tokenType: String, token: String, callback: String): String {
        // The service base is tokenType, not session.libraryUrl.orEmpty(), so this call reaches whatever
        // base that argument names rather than the current library.
        val response = serviceFactory.retrofitServiceForUrl(tokenType)
            .getExternalLoginUrl(collectionId, token, callback)
        // A missing body raises ResponseException built from the raw response. An empty string
        // comes back only when a body exists and is empty.
        return response.body()?.string() ?: throw ResponseException(response.raw())
    }

    /**
     * Returns true only when the returned invitationId is positive: id 15 gives true, and 0 gives
     * false.
     */
    override suspend fun forwardInvitation(recordId: Int) =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .forwardInvitation(recordId).invitationId > 0

    /**
     * Reads the unread notifications for session.userId and maps each with
     * toNotificationFromEntity. getLibrariesPage reads the full notification list through
     * getNotificationList.
     */
    override suspend fun getLibraries() =
        serviceFactory.notificationsService(session.libraryUrl.orEmpty())
            .getNotificationUnreadList(session.userId)
            .map { it.toNotificationFromEntity() }

    /**
     * Maps the registration with toStatusRecord and posts it through the partner library service.
     */
    override suspend fun unregisterDevice(registration: RegistrationDevice) {
        serviceFactory.partnerLibraryService()
            .postRegistrationDevice(registration.toStatusRecord())
    }
    
    override suspend fun getActivatedDevices(recordId: String): List<Device> =
        serviceFactory.activationService(session.libraryUrl.orEmpty())
            .getActivatedDevices(recordId)

    /**
     * A null list from the partner library becomes empty. The entries are not null-filtered before
     * toRecordFromEntity.
     */
    override suspend fun getAnnotationsFromBookId(
        bookId: String,
        format: String,
        collection: String
    ) = serviceFactory.partnerLibraryService().getAnnotationsFromBookId(bookId, format, collection).orEmpty().map { it.toRecordFromEntity() }

    override suspend fun getBadges(userId: String): List<Badge> =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getBadges(userId)
            .map { it.toChallenge() }

    /**
     * Returns the carousel items as the service gives them, without mapping.
     */
    override suspend fun getBookClubCarousel(id: String): List<BookClubItem> =
        serviceFactory.bookClubService(session.libraryUrl.orEmpty()).getBookClubCarousel(id)

    /**
     * Returns the body text, or an empty string when the body is missing. Unlike getAccessToken,
     * it does not throw for a missing body.
     */
    override suspend fun getBookClubUrl(userId: String, clubId: String?): String =
        serviceFactory.bookClubService(session.libraryUrl.orEmpty())
            .getBookClubUrl(userId, clubId).body()?.string().orEmpty()

    override suspend fun getCareerPlanHistory(): List<CompletedCareerPlan> =
        serviceFactory.careerPlanService(session.libraryUrl.orEmpty())
            .getCareerPlanHistory().toSeriesReviews()

    /**
     * Fetches the catalog carousel for the language and region.
     */
    override suspend fun getCarrousel(lang: String, region: String): List<CatalogItem> {
        val response = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
            .getCarrousel(lang, region)
        // The raw response, nulls included, is saved as JSON under the CatalogResponse preference
        // before filtering. The stored copy can therefore hold entries the returned list drops,
        // and a null response is stored as the text null.
        session.setStringPreference("CatalogResponse", Gson().toJson(response))
        return response.orEmpty().filterNotNull().map { it.toDomain() }
    }

    override suspend fun getCertificateSigned(certificateId: String): String {
        val response = serviceFactory.historyService(session.libraryUrl.orEmpty())
            .getCertificateSigned(certificateId)
        return response.body()?.string() ?: throw ResponseException(response.raw())
    }

    /**
     * Fetches the current career plan and maps it with toSeriesModel. A null reply gives null
     * through the safe call.
     */
    override suspend fun getCurrentCareerPlan(): CareerPlan? = try {
        serviceFactory.careerPlanService(session.libraryUrl.orEmpty()).getCurrentCareerPlan()?.toSeriesModel()
    } catch (e: Exception) {
        // A ResponseException with code 404 becomes null, meaning no current plan. Every other
        // exception, including other ResponseException codes, is rethrown.
        if (e is ResponseException && e.code == HttpURLConnection.HTTP_NOT_FOUND) null else throw e
    }

    override suspend fun getFavorites(userId: String, page: Int, itemsPerPage: Int): FavoriteInfo =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getFavorites(userId, page, itemsPerPage)
            .toLinkedRecords()

    override suspend fun getJalroDex(userId: String): List<FollowedAuthor> =
        serviceFactory.followService(session.libraryUrl.orEmpty()).getJalroDex(userId)
            .map { it.toRecordWithAuthor() }

    override suspend fun getInvitations(): List<Invitation> =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getInvitations().map { it.toInvitation() }

    /**
     * Uses the partner library service with no URL. Null entries are dropped before
     * toReadingPosition.
     */
    override suspend fun getLastReading(
        userId: String, libraryId: String, recordIds: List<String>
    ): List<LastUsed> =
        serviceFactory.partnerLibraryService().getLastReading(userId, libraryId, recordIds)
            .filterNotNull()
            .map { it.toReadingPosition() }

    override suspend fun getList(page: Int): UserReadingList =
        serviceFactory.userListsService(session.libraryUrl.orEmpty()).getList(page).toUserListsEntity()

    /**
     * Builds a map from record id to progress, converting each progress value with toFloat.
     */
    override suspend fun getProgress(page: Int, pageSize: Int): HashMap<String, Float> {
        val progress: HashMap<String, Float> = hashMapOf()
        val progressResponse =
            serviceFactory.historyService(session.libraryUrl.orEmpty()).getProgress(page, pageSize)
        // map is used only for its put side effect. A repeated id overwrites the earlier entry, so
        // the last value wins.
        progressResponse.map { progress.put(it.id, it.progress.toFloat()) }
        return progress
    }

    /**
     * A null query is sent as an empty string, and each result is mapped with toRecordPart.
     */
    override suspend fun getMelleRix(query: String?): List<PurchaseSuggestion> =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getMelleRix(query.orEmpty())
            .map { it.toRecordPart() }

    /**
     * The returned map always has the four keys platformAllTime, platformMonth, centerAllTime and
     * centerMonth. A key holds null when the reply lacks that group, and every present group is
     * mapped with the reply's shared usersMap.
     */
    override suspend fun getRanking(query: String?): HashMap<String, Ranking?> {
        val rankingResponse =
            serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getRanking(query.orEmpty())
        val map: HashMap<String, Ranking?> = hashMapOf()
        rankingResponse.run {
            map["platformAllTime"] =
                platformAllTime?.toRankingGroup(usersMap)
            map["platformMonth"] =
                platformMonth?.toRankingGroup(usersMap)
            map["centerAllTime"] =
                centerAllTime?.toRankingGroup(usersMap)
            map["centerMonth"] =
                centerMonth?.toRankingGroup(usersMap)
        }
        return map
    }

    /**
     * Null version and user are sent as empty strings.
     */
    override suspend fun getRecordMediaInfo(
        id: String,
        version: String?,
        user: String?
    ): List<RecordMediaInfo> {
        val recordMediaInfo =
            serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getRecordMediaInfo(
                id, version.orEmpty(), user.orEmpty()
            )
        // toRecordPlayback receives the original user, which may still be null, together with the
        // requested id.
        return recordMediaInfo.orEmpty().filterNotNull()
            .map { (toRecordPlayback(it, id, user)) }
    }

    /**
     * Null string filters are sent as empty strings. Page values, booleans and fileTypesFilter
     * pass through unchanged.
     */
    override suspend fun getSearchByFilter(
        page: Int, pageSize: Int, query: String?,
        sort: String?, available: Boolean, circulationFilter: Boolean,
        language: String?, externalSources: Boolean, fileTypesFilter: Int
    ): SearchResult {
        val searchResponse =
            serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getSearchByFilter(
                page, pageSize, query.orEmpty(), sort.orEmpty(), available,
                circulationFilter, language.orEmpty(), externalSources, fileTypesFilter
            )
        return (searchResponse.toSearchResult())
    }

    /**
     * A null id is sent as an empty string, and a null reply throws from !!.
     */
    override suspend fun getSkillDetail(id: String?): CareerPlanSkillDetail {
        val skillDetailResponse =
            serviceFactory.careerPlanService(session.libraryUrl.orEmpty()).getSkillDetail(id.orEmpty())
        return skillDetailResponse!!.toSeriesGroup()
    }

    override suspend fun getUserGroups(fileTypesFilter: String?): UserGroups {
        val userGroupsResponse =
            serviceFactory.userGroupsService(session.libraryUrl.orEmpty()).getUserGroups(fileTypesFilter.orEmpty())
        return userGroupsResponse.toReviewsSection()
    }

    override suspend fun getUserHistoryList(page: Int, pageSize: Int): List<RecordHistory> {
        val userHistoryListResponse =
            serviceFactory.historyService(session.libraryUrl.orEmpty()).getUserHistoryList(
                page,
                pageSize
            )
        return userHistoryListResponse.toSearchRecords()
    }

    /**
     * A null id is sent as an empty string to the patrons service, and a null reply throws from
     * !!.
     */
    override suspend fun getUserInfo(id: String?): UserInfo {
        val userInfoResponse =
            serviceFactory.patronsService(session.libraryUrl.orEmpty()).getUserInfo(id.orEmpty())
        return userInfoResponse!!.toUserInfo()
    }

    /**
     * A null page string is sent as empty. start and limit pass through as given.
     */
    override suspend fun getUserLists(page: String?, start: Int, limit: Int): List<UserReadingList> {
        val userListsResponse =
            serviceFactory.userListsService(session.libraryUrl.orEmpty()).getUserLists(page.orEmpty(), start, limit)
        return userListsResponse.map { it.toUserListsEntity() }
    }

    /**
     * offset and limit may be null and are sent as they are.
     */
    override suspend fun getBooksByRange(offset: Int?, limit: Int?): List<Hold> {
        val holdsResponse =
            serviceFactory.holdService(session.libraryUrl.orEmpty())
                .getHolds(session.userId, offset, limit)
        // A null list becomes empty, but a null entry inside it throws NullPointerException from
        // !!.
        return holdsResponse.orEmpty().map { it!!.toOfferRecord() }
    }

    override suspend fun notifyValidateCode(code: String) {
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).notifyValidateCode(code)
    }

    /**
     * The query map is filled inside also, and the method returns from within that block.
     * issueDate is added only when it is non-empty, patronId is always session.userId, and from is
     * passed as given.
     */
    override suspend fun getBookByCode(recordId: String, issueDate: String?, from: String): CheckoutLoan {
        val map = HashMap<String, String>().also {
            val refreshToken = session.getRefreshToken()
            if (!issueDate.isNullOrEmpty()) it["issueDate"] = issueDate
            it["patronId"] = session.userId
            it["from"] = from
            // When a refresh token is stored (see hasLoan), its accessToken goes to the token
            // overload of postCheckoutLoan; otherwise the overload without a token is used.
            val response = if (refreshToken != null) {
                serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).postCheckoutLoan(refreshToken.accessToken, recordId, it)
            } else {
                serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).postCheckoutLoan(recordId, it)
            }
            return response.toCheckoutLoan()
        }
    }

    /**
     * The post runs inside apply, after termsAccepted has been added. The patron id comes from the
     * userId argument, not from the session.
     */
    override suspend fun setReadingMode(termsAccepted: Boolean, userId: String) {
        val preferencesObject = JsonObject()
            .apply {
            addProperty("termsAccepted", termsAccepted)
            serviceFactory.patronsService(session.libraryUrl.orEmpty()).postUserInfo(userId, this)
        }
    }

    override suspend fun getLibrariesPage(page: Int, pageSize: Int): List<Notification> {
        return serviceFactory.notificationsService(session.libraryUrl.orEmpty())
            .getNotificationList(session.userId).orEmpty()
            .map { notificationEntity -> notificationEntity.toNotificationFromEntity() }
    }

    /**
     * Sends the ids as a JSON array to deleteNotifications for session.userId and returns that
     * call's Boolean.
     */
    override suspend fun areBooksAvailable(ids: List<String>): Boolean {
        return serviceFactory.notificationsService(
            session.libraryUrl.orEmpty()).deleteNotifications(session.userId,
            Gson().toJsonTree(ids) as JsonArray)
    }

    /**
     * Posts postFollowUserList for the user and page, and maps the reply with toUserListsEntity.
     */
    override suspend fun postFollowUserList(userId: String, page: Int): UserReadingList {
        val response = serviceFactory.followService(session.libraryUrl.orEmpty()).postFollowUserList(userId, page)
        return response.toUserListsEntity()
    }

    /**
     * Sends the access token first and the checkout id second to getCheckoutById, then maps the
     * reply with toRecordInfo.
     */
    override suspend fun getDownloadLink(checkoutId: String, accessToken: String): LoanRecord {
        val response = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).getCheckoutById(accessToken, checkoutId)
        return response.toRecordInfo()
    }

    /**
     * The base is the libraryUrl argument. deleteBookmarkMedia gets the media id and the bookmark
     * id, and a null reply throws from !!.
     */
    override suspend fun updateBookmark(libraryUrl: String, bookmark: Bookmark): Bookmark {
        val response = serviceFactory.mediaService(libraryUrl).deleteBookmarkMedia(bookmark.mediaId, bookmark.id)
        return response!!.toBookmark()
    }

    /**
     * Reports whether an offline statistics event was accepted.
     */
    override suspend fun submitLoanRequest(event: StatisticEvent): Boolean {
        return try {
            // Audio is checked before video, so an event with both flags goes to the audio
            // endpoint. Any other event goes to the ebook endpoint, using toEventPayload instead
            // of toEventPayloadAlt.
            val response = when {
                event.isAudio -> serviceFactory.statisticsService(session.libraryUrl.orEmpty()).postAudioEventsOffLine(event.toEventPayloadAlt())
                event.isVideo -> serviceFactory.statisticsService(session.libraryUrl.orEmpty()).postVideoEventsOffLine(event.toEventPayloadAlt())
                else -> serviceFactory.statisticsService(session.libraryUrl.orEmpty()).postEBookEventsOffLine(event.toEventPayload())
            }
            return response.isSuccessful
        } catch (e: Exception) {
            // Any exception, including one thrown by a payload mapper, gives false, just as a
            // non-2xx status does.
            return false
        }
    }

    /**
     * Builds the same query and makes the same refresh-token choice as getBookByCode. The request
     * goes to requestHold on the hold service, and the reply is mapped with toOfferRecordAlt.
     */
    override suspend fun getBookByIsbn(recordId: String, issueDate: String?, from: String): Hold {
        val map = HashMap<String, String>().also {
            val refreshToken = session.getRefreshToken()
            it["patronId"] = session.userId
            it["from"] = from
            if (!issueDate.isNullOrEmpty()) it["issueDate"] = issueDate
            val response = if (refreshToken != null) {
                serviceFactory.holdService(session.libraryUrl.orEmpty()).requestHold(refreshToken.accessToken, recordId, it)
            } else {
                serviceFactory.holdService(session.libraryUrl.orEmpty()).requestHold(recordId, it)
            }
            return response.toOfferRecordAlt()
        }
    }

    /**
     * Calls getLastListening on the player service at the stored nubePlayerUrl. A null reply
     * throws from !!, and the record id is replaced with the recordId argument.
     */
    override suspend fun getBookmark(loanId: String, token: String, recordId: String): LastUsed {
        val response = serviceFactory.nubePlayerService(session.getConfigurationResponse()?.nubePlayerUrl)
            .getLastListening(token, loanId)
        return response!!.toReadingNote().copy(recordId = recordId)
    }

    /**
     * Returns the reply of postUnFollowAuthor for the user and author ids, each item mapped with
     * toRecordWithAuthor.
     */
    override suspend fun getAuthorsByIds(userId: String, authorIds: List<String>): List<FollowedAuthor> {
        return serviceFactory.followService(session.libraryUrl.orEmpty()).postUnFollowAuthor(userId, authorIds).map {
            it.toRecordWithAuthor()
        }
    }

    /**
     * Maps the deleteFavoriteRecord reply directly. Unlike deleteAllFavorites, it neither replaces
     * a null list nor drops null entries.
     */
    override suspend fun getFavoriteBooks(userId: String, recordId: String): List<FavoriteRecord> {
        val response = serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).deleteFavoriteRecord(userId, recordId)
        return response.map { it.toLinkedItem() }
    }

    /**
     * Maps the details with toChapterStore and returns the Boolean that postExternalLink gives.
     */
    override suspend fun isAnnotationSynced(details: QuaneRelDetails): Boolean =
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).postExternalLink(details.toChapterStore())

  /**
   * Posts postSkipResponse to the onboarding service with the session id.
   */
  override suspend fun deleteSession(sessionId: String) {
    serviceFactory.onboardingService(session.libraryUrl.orEmpty()).postSkipResponse(sessionId)
  }

  /**
   * Requests a token with the session's secretKey and the client_credentials grant, then stores
   * the token and its expiry in the session.
   */
  override suspend fun clearCache() {
    serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
      .refreshToken(session.secretKey, "client_credentials").let { response ->
        session.otkToken = response.token
        // expiresIn is treated as seconds and turned into an absolute time in milliseconds:
        // expiresIn 3600 at time T gives T + 3,600,000.
        session.otkTokenExpiredDate = System.currentTimeMillis() + (response.expiresIn * 1000)
      }
  }

  /**
   * retrofitService() takes no URL, so this list does not depend on the stored library. A null
   * list becomes empty and null entries are dropped.
   */
  override suspend fun getClientLibraries(filter: String): List<ClientLibrary> {
    return serviceFactory.retrofitService().getClientLibrariesFilter(filter)
      .orEmpty().filterNotNull().map { it.toClientLibrary() }
  }

  /**
   * Returns an empty string when the response has no body.
   */
  override suspend fun getSectionBookClubUrl(sectionId: String, sectionName: String) =
    serviceFactory.bookClubService(session.libraryUrl.orEmpty()).getSectionUrl(sectionId, sectionName)
      .body()?.string() ?: ""

  override suspend fun postLastListening(userId: String, lastUsed: LastUsed): LastUsed {
    val userSession = session.getConfigurationResponse()
    // This uses the player url from the stored configuration response, not session.libraryUrl
    // like the other calls, and passes null when no configuration is stored.
    return serviceFactory.nubePlayerService(userSession?.nubePlayerUrl)
      .postLastListening(userId, lastUsed.toUserNote()).let {
        // The server response carries no record id, so the one that was sent is kept
        it!!.toReadingNote().copy(recordId = lastUsed.recordId)
      }
  }

  /**
   * Posts only when extra2 is non-empty; otherwise no request is made.
   */
  override suspend fun clearBookmark(lastUsed: LastUsed) {
    if (lastUsed.extra2.isNotEmpty()) {
      serviceFactory.partnerLibraryService()
        .postLastUses(lastUsed.toBookmarkEntity())
    }
  }

  /**
   * Wraps recordId in a one-entry map under the resourceId key.
   */
  override suspend fun postRecordToList(userId: String, listId: Int, recordId: String): ListItemModel {
    val listParams = HashMap<String, String>()
    listParams["resourceId"] = recordId
    return serviceFactory.userListsService(session.libraryUrl.orEmpty())
      .postRecordToList(userId, listId, listParams)
      .let { it.toUserListItemEntity() }
  }

  /**
   * The list comes from the reply of postUnFollowUserList for the user and list id.
   */
  override suspend fun getListById(userId: String, listId: Int): UserReadingList {
    return serviceFactory.followService(session.libraryUrl.orEmpty())
      .postUnFollowUserList(userId, listId)
      .let { it.toUserListsEntity() }
  }

  /**
   * A null reply or a null items list gives an empty list. Items with an empty rhId are dropped,
   * and the rest are mapped with the group id.
   */
  override suspend fun getReviews(
    rhIdGroup: String,
    page: Int,
    pageSize: Int
  ): List<RssItem> {
    return serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
      .getRssItems(rhIdGroup, page, pageSize)?.items.orEmpty()
      .filter { it.rhId.isNotEmpty() }
      .map { it.toAnnotationGroup(rhIdGroup) }
  }

  override suspend fun registerUser(
    userId: String,
    password: String,
    library: String?,
    libraryUrl: String?,
    userType: Int?
  ): UserInfo {
    // A given library url overrides the one stored in the session
    val service = serviceFactory.retrofitServiceForUrl(
      if (libraryUrl.isNullOrEmpty()) session.libraryUrl.orEmpty() else libraryUrl!!
    )
    // Builds the form body by hand, URL-encoding each free-text value as UTF-8. userId "a b" and
    // password "p&q" give userId=a+b&password=p%26q.
    var data = "userId=${URLEncoder.encode(userId, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
    // userType takes precedence: when it is set, library is not sent even if given. userType 2
    // appends &userType=2.
    if (userType != null) data = "$data&userType=$userType"
    else if (!library.isNullOrEmpty()) data = "$data&library=${URLEncoder.encode(library, "UTF-8")}"

    // The body is sent as application/x-www-form-urlencoded, and a null reply throws from !!.
    return service.loginOtkWithLibrary(data.toRequestBody("application/x-www-form-urlencoded".toMediaType()))!!
      .toUserInfo()
  }

  /**
   * Sends the ids as a JSON array to postNotificationRead for session.userId and returns that
   * call's Boolean.
   */
  override suspend fun areFavorites(list: List<String>): Boolean {
    return serviceFactory.notificationsService(session.libraryUrl.orEmpty()).postNotificationRead(
      session.userId,
      Gson().toJsonTree(list) as JsonArray
    )
  }

  /**
   * Creates a list with the same body keys that putUserList uses.
   */
  override suspend fun postUserList(
    userId: String,
    title: String,
    description: String,
    isPrivate: Boolean
  ): UserReadingList {
    val listParams = HashMap<String, Any>()
    listParams["listName"] = title
    listParams["listDescription"] = description
    listParams["privateList"] = isPrivate
    // A new list always starts with cover index 0, which putUserList can change later.
    listParams["selectedCoverIdx"] = 0
    return serviceFactory.userListsService(session.libraryUrl.orEmpty())
      .postUserList(userId, listParams)
      .let { it.toUserListsEntity() }
  }

  /**
   * This overload takes a url and returns an empty string when the response has no body.
   */
  override suspend fun getBookClubUrl(url: String) =
    serviceFactory.bookClubService(session.libraryUrl.orEmpty()).getBookClubUrl(url).
      body()?.string() ?: ""

    /**
     * Makes the same choice as getBookContent, except that a null bookType also selects
     * getConfiguration. It uses the given url, and the configuration is not stored in the session.
     */
    override suspend fun getBookContentByFormat(token: String, bookType: String?, url: String): AppConfiguration {
        return if (bookType.isNullOrEmpty()) {
            serviceFactory.retrofitServiceForUrl(url).getConfiguration(token).toDomainAppConfiguration()
        } else {
            serviceFactory.retrofitServiceForUrl(url).getConfigurationWithSessions(token, bookType).toDomainAppConfiguration()
        }
    }

    /**
     * The base is the loginUrl argument, and this method does not read the session.
     */
    override suspend fun loginWithCredentials(
        userName: String,
        password: String,
        secret: String,
        code: String,
        loginUrl: String
    ): UserInfo {
        return serviceFactory.retrofitServiceForUrl(loginUrl).loginRemote(
            userName,
            password,
            secret,
            code
        ).toUserInfo()
    }

    override suspend fun createDevice(deviceId: String, device: Device): Device {
        return serviceFactory.activationService(session.libraryUrl.orEmpty()).activateDevice(deviceId, device)
    }

    /**
     * Posts the bookmark, converted with toMediaBookmarkRequest, under its mediaId to the media
     * service at url. A null reply throws from !!.
     */
    override suspend fun updateAnnotation(url: String, bookmark: Bookmark): Bookmark {
        val response = serviceFactory.mediaService(url).postBookmarkMedia(bookmark.mediaId, bookmark.toMediaBookmarkRequest())
        return response!!.toBookmark()
    }

    /**
     * A null list becomes empty, and each entry is mapped with toBookmark.
     */
    override suspend fun getAnnotationsByPage(url: String, format: String, type: String): List<Bookmark> {
        return serviceFactory.mediaService(url).getBookmarkMedia(format, type).orEmpty().map { it.toBookmark() }
    }

    override suspend fun getLoanByBook(id: String): ResourceUseStatistics {
        val response = serviceFactory.statisticsService(session.libraryUrl.orEmpty()).getStatisticsAudio(id)
        return response.toBook(MediaType.AUDIO)
    }

    override suspend fun getBookDetailByIsbn(
        id: String,
        format: String,
        issueDate: String?,
        apikey: String
    ): CheckoutLoan {
        // The apikey argument is sent as the from parameter. issueDate is added only when it is
        // non-empty, and patronId is session.userId, as in getBookByCode.
        val queryParams = hashMapOf<String, String>()
        val refreshToken = session.getRefreshToken()
        issueDate?.takeIf { it.isNotEmpty() }?.let {
            queryParams["issueDate"] = it
        }
        queryParams["patronId"] = session.userId
        queryParams["from"] = apikey
        // The access token is only sent when a refresh token is stored
        return if (refreshToken != null) {
            serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty())
                .postCheckoutLoanRss(refreshToken.accessToken, id, format, queryParams)
                .toCheckoutLoan()
        } else {
            serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).postCheckoutLoanRss(id, format, queryParams).toCheckoutLoan()
        }
    }

    /**
     * Posts the whole onboarding list under idGroup in one request.
     */
    override suspend fun addSubscriptions(idGroup: String, onboardingList: List<OnboardingResponse>) {
        serviceFactory.onboardingService(session.libraryUrl.orEmpty()).postResponse(idGroup, onboardingList)
    }

    override suspend fun addAnnotation(note: Bookmark): Bookmark? {
        // Bookmarks without a book id are not sent
        if(note.mediaId.isNullOrEmpty().not()){
            // nubePlayerUrl may be null when no configuration is stored. A null reply from
            // postBookmark gives null.
            return serviceFactory.nubePlayerService(session.getConfigurationResponse()?.nubePlayerUrl).postBookmark(note.mediaId, note.toNubePlayerBookmarkRequest())?.toBookmark()
        }
        return null
    }

    /**
     * Uses the QuaneRel service with no URL. A null reply gives null instead of calling
     * toFindAwayInfo.
     */
    override suspend fun getAnnotationSummary(idBook: String): QuaneRelInfo? {
        return serviceFactory.quaneRelService().getQuaneRelResources(idBook)?.toFindAwayInfo()
    }

    /**
     * Puts the bookmark, converted with toLastMediaRequest, to putLastMedia under extra5 and id,
     * on the player service at the stored nubePlayerUrl.
     */
    override suspend fun deleteBookmark(bookmark: LastUsed) {
        serviceFactory.nubePlayerService(session.getConfigurationResponse()?.nubePlayerUrl)
            .putLastMedia(bookmark.extra5, bookmark.id, bookmark.toLastMediaRequest())
    }

    /**
     * Returns whether the partner library accepted the annotation with a 2xx status.
     */
    override suspend fun postAnnotation(note: SyncAnnotation, idGroup: String, userId: String): Boolean {
        return serviceFactory.partnerLibraryService()
            .postAnnotation(note.toAnnotationRequest(idGroup, userId))
            .isSuccessful
    }

    override suspend fun logout() {
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).logout()
    }

    /**
     * A null reply throws from !!, and a 2xx status returns normally.
     */
    override suspend fun requestPasswordReset(userName: String) {
        serviceFactory.retrofitServiceForUrl(session.libraryUrl.orEmpty()).sendRecoverPass(userName)!!.run {
            if (this.isSuccessful) {
                return
            }
            // Status 429 raises TooManyRequestException. Any other failing status raises
            // ResponseException built from the error body text.
            if (this.code() == 429) {
                throw TooManyRequestException()
            }
            throw ResponseException(this.errorBody()?.string(), this.errorBody()?.string())
        }
    }
}
