package app.datasource

import api.model.GuestEmailsRequest
import app.challenges.ChallengeHistory
import app.config.AppConfiguration
import app.quanerel.Annotation2
import app.quanerel.Bookmark
import app.quanerel.LoanRecord
import app.gamification.ScoreDetail
import app.library.model.Hold
import app.mapping.configuration.toDomainBook
import app.mapping.gamification.toRankingCategories
import app.mapping.invitations.toInvitation
import app.mapping.toFormatItem
import app.mapping.toOfferRecord
import app.mapping.toRecordInfo
import app.mapping.toRefreshToken
import app.mapping.toUserListsEntity
import app.mapping2.DtoMappers
import app.network3.ApiUrls
import app.network.request.RefreshTokenBody
import app.repository.ReaderApi
import app.user.model.Invitation
import app.userlists.Record2
import velvitro.reader.data.services.ChallengesService
import velvitro.reader.data.services.HoldService
import velvitro.reader.data.services.NubePlayerService
import velvitro.reader.data.services.RetrofitService
import velvitro.reader.data.services.UserListsService
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.commons.models.SendInvitationException
import app.preferences.PreferencesManager

/**
 * Most calls build their service against the library URL read from the session at call time, so a
 * changed URL applies to the next request.
 */
class RetrofitDataSource(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager
) : ReaderApi {

    override suspend fun getConfiguration(recordId: String, format: String): AppConfiguration? {
        val retrofitService = serviceFactory.retrofitService(session.libraryUrl)
        // An empty format asks for the plain configuration; any other value requests it together
        // with sessions for that format.
        val configuration = if (format.isEmpty()) {
            retrofitService.getConfiguration(recordId)
        } else {
            retrofitService.getConfigurationWithSessions(recordId, format)
        }
        // The raw response is stored before mapping so later calls, such as deleteBookmark, can
        // read the player URL from it.
        session.configurationResponse = configuration
        return configuration.toDomainBook()
    }

    override suspend fun getChallengesHistory(page: Int, size: Int): ChallengeHistory {
        val dto = serviceFactory.challengesService(session.libraryUrl)
            .getHistoryChallenges(page, size)
        return DtoMappers.toSummary(dto)
    }

    override suspend fun getScoreDetails(recordId: String, userId: String): List<ScoreDetail> {
        val dto = serviceFactory.retrofitService(session.libraryUrl)
            .getScoreDetail(recordId, userId)
        return dto.toRankingCategories()
    }

    override suspend fun putUserList(
        listId: String,
        userId: Int,
        listName: String,
        listDescription: String,
        coverId: Int,
        priority: Boolean,
    ): Record2 {
        // The map keys are the field names sent in the request body; privateList takes the
        // priority flag.
        val body = hashMapOf<String, Any>(
            "listName" to listName,
            "listDescription" to listDescription,
            "privateList" to priority,
            "selectedCoverIdx" to coverId,
        )
        return serviceFactory.userListsService(session.libraryUrl)
            .putUserList(listId, userId, body)
            .toUserListsEntity()
    }





    override suspend fun updateRetrieveToken(offerId: String): Boolean {
        val response = serviceFactory.retrofitService(session.libraryUrl)
            .postRefreshExternalToken("app", offerId, RefreshTokenBody())

        val refreshToken = response.toRefreshToken()
        // An empty refresh token counts as failure: the stored token is kept as it was and false
        // is returned.
        val hasToken = refreshToken.refreshToken.isNotEmpty()
        if (hasToken) {
            session.refreshToken = refreshToken
        }
        return hasToken
    }

    override suspend fun deleteBookmark(bookmark: Bookmark): Bookmark? {
        // Without a non-empty external checkout id there is nothing to delete remotely, so null is
        // returned and no request is made.
        val externalId = bookmark.otkCheckoutId.takeUnless { it.isNullOrEmpty() } ?: return null
        // This is null until a configuration response has been stored by getConfiguration.
        val nubePlayerUrl = session.configurationResponse?.nubePlayerUrl
        val response = serviceFactory.nubePlayerService(nubePlayerUrl)
            .deleteBookmark(externalId, bookmark.checkoutId)
        return response.toFormatItem()
    }

    override suspend fun deleteAnnotation3(annotation: Annotation2) {
        serviceFactory.annotationsService().deleteAnnotation(annotation.id)
    }

    override suspend fun cancelHolds(offerId: String): Hold {
        val response = serviceFactory.holdService(session.libraryUrl).cancelHold(offerId)
        return response.toOfferRecord()
    }

    override suspend fun deletePersonalChallenge(value: Boolean): Boolean {
        // true removes the daily challenge, false the monthly one
        val response = if (value) {
            serviceFactory.challengesService(session.libraryUrl).deleteDailyChallenge()
        } else {
            serviceFactory.challengesService(session.libraryUrl).deleteMonthlyChallenge()
        }
        // Only a successful response returns; the method never returns false.
        if (response.isSuccessful) {
            return true
        }
        // The error body text fills both exception arguments, falling back to an empty string when
        // there is no body.
        throw ResponseException(response.errorBody()?.toString().orEmpty(), response.errorBody()?.toString().orEmpty())
    }

    override suspend fun changePassword(oldPassword: String, newPassword: String) {
        serviceFactory.retrofitService(session.libraryUrl).logout(oldPassword, newPassword)
    }



    override suspend fun renewLoan(formatId: String?, offerId: String?, userId: Int): LoanRecord {
        val api = serviceFactory.retrofitService(session.libraryUrl)
        // A null or empty format id picks the overload that renews by offer alone.
        val response = if (formatId.isNullOrEmpty()) {
            api.postCheckOutRenew(offerId, userId)
        } else {
            api.postCheckOutRenew(formatId, offerId, userId)
        }
        return response.toRecordInfo()
    }



    override suspend fun sendInvitations(ids: List<String>): List<Invitation> {
        val response = serviceFactory.retrofitService(session.libraryUrl)
            .sendInvitation(GuestEmailsRequest(ids))

        val okInvitations = response.invitationsOk
        // Succeeds only when every requested id came back accepted; a null list or any shortfall
        // in count falls through to the exception below.
        if (okInvitations != null && okInvitations.size == ids.size) {
            return okInvitations.map { it.toInvitation() }
        }

        // The exception carries both the rejected entries and the accepted ones, so a caller can
        // report a partial send; a null list on either side becomes empty.
        throw SendInvitationException().apply {
            unsentUsers = response.invitationsKo ?: emptyList()
            unsentInvitations = response.invitationsOk?.map { it.toInvitation() } ?: emptyList()
        }
    }

}
