package app.datasource

import app.device.Device
import app.device.RegistrationDevice
import app.mapper.toBook
import app.mapping.toLinkedItem
import app.mapping.toNotificationFromEntity
import app.mapping.toRecordFromEntity
import app.mapping.toRecordPart
import app.mapping.toStatusRecord
import app.mapping.toStorageRecord
import app.mapping.toStoredItem
import app.mapping.toUserListItemEntity
import app.mapping.toUserListsEntity
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.reading.MediaType
import app.repository.ReaderApi
import com.google.gson.JsonObject
import favorites.FavoriteRecord
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.data.server.picture.PicturePatronsService

/**
 * Every call except the partner library and external login ones builds its service from
 * session.libraryUrl at call time, so a changed library takes effect on the next request.
 */
class RetrofitDataSource constructor(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager
) : ReaderApi {

    override suspend fun deleteAllFavorites(listId: String): List<FavoriteRecord> =
        serviceFactory.getRetrofitService(session.libraryUrl)
            .deleteAllFavorites(listId).map { it.toLinkedItem() }

    override suspend fun deletePatronUserPicture(patronId: String) {
        // The picture service is created here by class for each call rather than taken from a
        // dedicated getter on serviceFactory.
        serviceFactory.createService(session.libraryUrl, PicturePatronsService::class.java)
            .deletePatronUserPicture(patronId)
    }

    override suspend fun deletePurchaseSuggestion(suggestionId: String, userId: Int) =
        serviceFactory.getRetrofitService(session.libraryUrl)
            .deletePurchaseSuggestion(suggestionId, userId).toRecordPart()

    override suspend fun deleteRecordFromList(shelfId: String, recordId: Int, destination: Int) =
        serviceFactory.getUserListsService(session.libraryUrl)
            .deleteRecordFromList(shelfId, recordId, destination).toUserListItemEntity()

    override suspend fun deleteUserList(shelfId: String, userId: Int) =
        serviceFactory.getUserListsService(session.libraryUrl)
            .deleteUserList(shelfId, userId).toUserListsEntity()

    override suspend fun updateActivatedDevice(recordId: String, release: Device): Device =
        serviceFactory.getActivationService(session.libraryUrl)
            .activateDevice(recordId, release.toStoredItem()).toStorageRecord()

    override suspend fun getScormStatistics(downloadId: String) =
        serviceFactory.getStatisticsService(session.libraryUrl)
            .getStatisticsScorm(downloadId).toBook(MediaType.SCORM)

    /**
     * The flag is sent as the "showRecommendations" attribute for session.userId; this function
     * returns nothing from the response.
     */
    override suspend fun setPushEnabled(statusW: Boolean) {
        val jsonAttributes = JsonObject()
        jsonAttributes.addProperty("showRecommendations", statusW)
        serviceFactory.getUserInfoService(session.libraryUrl)
            .postUserInfo(session.userId, jsonAttributes)
    }

    override suspend fun getExternalLoginUrl(collectionId: String, tokenType: String, token: String, callback: String): String {
        // The service base is tokenType, not session.libraryUrl, so this call reaches whatever
        // base that argument names rather than the current library.
        val response = serviceFactory.getRetrofitService(tokenType)
            .getExternalLoginUrl(collectionId, token, callback)
        // A null body (such as an error status) becomes a ResponseException carrying the raw
        // response, so callers never get a null or empty fallback URL.
        return response.body()?.string() ?: throw ResponseException(response.raw())
    }

    override suspend fun forwardInvitation(recordId: Int) =
        serviceFactory.getRetrofitService(session.libraryUrl)
            .forwardInvitation(recordId).invitationId > 0

    override suspend fun getNotificationsUnread() =
        serviceFactory.getNotificationsService(session.libraryUrl)
            .getNotificationUnreadList(session.userId)
            .map { it.toNotificationFromEntity() }

    /**
     * Unregistering goes through postRegistrationDevice; the registration is first mapped with
     * toStatusRecord.
     */
    override suspend fun unregisterDevice(registration: RegistrationDevice) {
        // Unlike most calls here, the partner library service takes no library URL, so it does not
        // follow session.libraryUrl.
        serviceFactory.getPartnerLibraryService()
            .postRegistrationDevice(registration.toStatusRecord())
    }
    
    override suspend fun getActivatedDevices(recordId: String): List<Device> =
        serviceFactory.getActivationService(session.libraryUrl)
            .getActivatedDevices(recordId).map { it.toStorageRecord() }

    override suspend fun getAnnotationsFromBookId(
        bookId: String,
        format: String,
        collection: String
    ) = serviceFactory.getPartnerLibraryService().getAnnotationsFromBookId(bookId, format, collection).map { it.toRecordFromEntity() }

}
