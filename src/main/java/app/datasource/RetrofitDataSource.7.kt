package app.datasource

import app.quanerel.Bookmark
import app.library.model.CheckoutLoan
import app.library.model.Hold
import app.library.model.Notification2
import app.quanerel.QuaneRelDetails
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.follows.FollowedAuthor
import favorites.FavoriteRecord
import app.mapping.toBookmark
import app.mapping.toChapterStore
import app.mapping.toEventPayload
import app.mapping.toEventPayloadAlt
import app.mapping.toLinkedItem
import app.mapping.toNotificationFromEntity
import app.mapping.toOfferRecordAlt
import app.mapping.toReadingNote
import app.mapping.toRecordInfo
import app.mapping.toRecordWithAuthor
import app.mapping.toUserListsEntity
import app.mapping.toUserProfile
import app.preferences.PreferencesManager
import app.reading.StatisticEvent
import app.repository.ReaderApi
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class RetrofitDataSource(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager
) : ReaderApi {

    override suspend fun notifyValidateCode(code: String) {
        serviceFactory.retrofitService(session.libraryUrl).notifyValidateCode(code)
    }

    override suspend fun checkoutLoan(recordId: String, issueDate: String?, from: String): CheckoutLoan {
        val map = HashMap<String, String>().also {
            val refreshToken = session.refreshToken
            // Null and empty issue dates are both left out of the body rather than sent as blank
            // values.
            if (!issueDate.isNullOrEmpty()) it["issueDate"] = issueDate
            it["patronId"] = session.userId
            it["from"] = from
            // With a stored refresh token its access token goes to the authenticated overload;
            // without one the call falls back to the overload that takes no token.
            val response = if (refreshToken != null) {
                serviceFactory.retrofitService(session.libraryUrl).postCheckoutLoan(refreshToken.accessToken, recordId, it)
            } else {
                serviceFactory.retrofitService(session.libraryUrl).postCheckoutLoan(recordId, it)
            }
            // The return inside the also block leaves the function, so the map is used only as the
            // request body.
            return toUserProfile(response)
        }
    }

    override suspend fun setReadingMode(termsAccepted: Boolean, userId: String) {
        val preferencesObject = JsonObject()
            .apply {
            addProperty("termsAccepted", termsAccepted)
            // The call runs inside apply, after the property is set, so the posted object already
            // holds termsAccepted.
            serviceFactory.userService(session.libraryUrl).postUserInfo(userId, this)
        }
    }

    override suspend fun getNotifications(page: Int, pageSize: Int): List<Notification2> {
        return serviceFactory.notificationsService(session.libraryUrl)
            .getNotificationList(session.userId)
            .map { notificationEntity -> notificationEntity.toNotificationFromEntity() }
    }

    override suspend fun areBooksAvailable(ids: List<String>): Boolean {
        return serviceFactory.notificationsService(
            session.libraryUrl).deleteNotifications(session.userId,
            Gson().toJsonTree(ids) as JsonArray)
    }

    override suspend fun postFollowUserList(userId: String, page: Int): Record2 {
        val response = serviceFactory.followService(session.libraryUrl).postFollowUserList(userId, page)
        return response.body().toUserListsEntity()
    }

    override suspend fun getLoanById(checkoutId: String, accessToken: String): LoanRecord {
        val response = serviceFactory.retrofitService(session.libraryUrl).getCheckoutById(accessToken, checkoutId)
        return response.toRecordInfo()
    }

    /**
     * Uses the libraryUrl argument, not the session URL, so a bookmark can target another library.
     */
    override suspend fun deleteBookmark(libraryUrl: String, bookmark: Bookmark): Bookmark {
        val response = serviceFactory.mediaService(libraryUrl).deleteBookmarkMedia(bookmark.mediaId, bookmark.recordId)
        return response.toBookmark()
    }

    override suspend fun sendEvent(event: StatisticEvent): Boolean {
        return try {
            // Audio is checked before video, so an event flagged as both is posted as audio. Only
            // the eBook branch uses toEventPayload; the audio and video branches share
            // toEventPayloadAlt.
            val response = when {
                event.isAudio -> serviceFactory.statisticsService(session.libraryUrl).postAudioEventsOffLine(event.toEventPayloadAlt())
                event.isVideo -> serviceFactory.statisticsService(session.libraryUrl).postVideoEventsOffLine(event.toEventPayloadAlt())
                else -> serviceFactory.statisticsService(session.libraryUrl).postEBookEventsOffLine(event.toEventPayload())
            }
            // Any exception thrown while building or sending the event, network failures included,
            // is turned into false, so callers see failures only as a false result and never as a
            // thrown error.
            return response.isSuccessful
        } catch (e: Exception) {
            return false
        }
    }

    override suspend fun requestHold(recordId: String, issueDate: String?, from: String): Hold {
        val map = HashMap<String, String>().also {
            val refreshToken = session.refreshToken
            it["patronId"] = session.userId
            it["from"] = from
            // Null and empty issue dates are both left out of the body, as in checkoutLoan.
            if (!issueDate.isNullOrEmpty()) it["issueDate"] = issueDate
            // Uses the same token rule as checkoutLoan: the authenticated overload when a refresh
            // token is stored, the tokenless one otherwise.
            val response = if (refreshToken != null) {
                serviceFactory.holdService(session.libraryUrl).requestHold(refreshToken.accessToken, recordId, it)
            } else {
                serviceFactory.holdService(session.libraryUrl).requestHold(recordId, it)
            }
            return response.toOfferRecordAlt()
        }
    }

    override suspend fun getLastListening(loanId: String, token: String, recordId: String): LastUsed {
        // The player URL comes from the cached configuration response and is null when no
        // configuration is stored.
        val response = serviceFactory.nubePlayerService(session.configurationResponse?.nubePlayerUrl)
            .getLastListening(token, loanId)
        // The stored record id replaces whatever record id the mapped response carries.
        return response.toReadingNote().copy(recordId = recordId)
    }

    override suspend fun unFollowAuthor(userId: String, authorIds: List<String>): List<FollowedAuthor> {
        return serviceFactory.followService(session.libraryUrl).postUnFollowAuthor(userId, authorIds).map {
            it.toRecordWithAuthor()
        }
    }

    override suspend fun deleteFavorite(userId: String, recordId: String): List<FavoriteRecord> {
        val response = serviceFactory.retrofitService(session.libraryUrl).deleteFavoriteRecord(userId, recordId)
        return response.map { it.toLinkedItem() }
    }

    override suspend fun isAnnotationSynced(details: QuaneRelDetails): Boolean =
        serviceFactory.retrofitService(session.libraryUrl).postExternalLink(details.toChapterStore())

}
