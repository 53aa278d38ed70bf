package app.datasource

import app.config.AppConfiguration
import converter.toAnnotationRequest
import converter.toBookmark
import converter.toCheckoutLoan
import converter.toDevice
import converter.toDeviceRequest
import converter.toFindAwayInfo
import converter.toLastMediaRequest
import converter.toMediaBookmarkRequest
import converter.toNubePlayerBookmarkRequest
import converter.toOnboardingRequest
import device.Device
import app.quanerel.Annotation2
import app.quanerel.Bookmark
import app.quanerel.QuaneRelInfo
import app.quanerel.LastUsed
import app.library.model.CheckoutLoan
import mapper.toBook
import mapping.toDomainBook
import mapping.toUserInfo
import app.network3.ApiUrls
import onboarding.OnboardingResponse
import velvitro.reader.data.exceptions.TooManyRequestException
import velvitro.reader.domain.login.UserInfo
import velvitro.reader.utils.network.exceptions.ResponseException
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.repository.ReaderApi
import app.preferences.PreferencesManager

/**
 * Calls with no URL argument go to the stored library URL held by the session, so they depend on
 * that value being set first.
 */
class RetrofitDataSource(
    private val serviceFactory: ApiUrls,
    private val session: PreferencesManager
) : ReaderApi {

    override suspend fun getConfigurationByUrl(token: String, bookType: String?, url: String): AppConfiguration {
        // A null or empty book type selects the plain configuration call; otherwise the sessions
        // variant is called with that type.
        return if (bookType.isNullOrEmpty()) {
            serviceFactory.retrofitService(url).getConfiguration(token).toDomainBook()
        } else {
            serviceFactory.retrofitService(url).getConfigurationWithSessions(token, bookType).toDomainBook()
        }
    }

    override suspend fun loginRemote(
        userName: String,
        password: String,
        secret: String,
        code: String,
        loginUrl: String
    ): UserInfo {
        return serviceFactory.retrofitService(loginUrl).loginRemote(
            userName,
            password,
            secret,
            code
        ).toUserInfo()
    }

    override suspend fun activateDevice(deviceId: String, device: Device): Device {
        val response = serviceFactory.activationService(session.libraryUrl).activateDevice(deviceId, device.toDeviceRequest())
        return response.toDevice()
    }

    override suspend fun sendBookmark(url: String, bookmark: Bookmark): Bookmark {
        val response = serviceFactory.mediaService(url).postBookmarkMedia(bookmark.bookId, bookmark.toMediaBookmarkRequest())
        return response.toBookmark()
    }

    override suspend fun getBookmarks(url: String, format: String, type: String): List<Bookmark> {
        val response = serviceFactory.mediaService(url).getBookmarkMedia(format, type).map { it.toBookmark() }
        return response
    }

    override suspend fun getAudioStatistics(id: String): ResourceUseStatistics {
        val response = serviceFactory.statisticsService(session.libraryUrl).getStatisticsAudio(id)
        return response.toBook(MediaType.AUDIO)
    }

    override suspend fun checkoutLoanRss(
        id: String,
        format: String,
        issueDate: String?,
        apikey: String
    ): CheckoutLoan {
        // Query parameters are built per call: issueDate is added only when present and non-empty,
        // while patronId and from are always sent.
        val queryParams = hashMapOf<String, String>()
        val refreshToken = session.refreshToken
        issueDate?.takeIf { it.isNotEmpty() }?.let {
            queryParams["issueDate"] = it
        }
        queryParams["patronId"] = session.userId
        queryParams["from"] = apikey
        // The access token is only sent when a refresh token is stored
        return if (refreshToken != null) {
            serviceFactory.retrofitService(session.libraryUrl)
                .postCheckoutLoanRss(refreshToken.accessToken, id, format, queryParams)
                .toCheckoutLoan()
        } else {
            serviceFactory.retrofitService(session.libraryUrl).postCheckoutLoanRss(id, format, queryParams).toCheckoutLoan()
        }
    }

    override suspend fun addSubscriptions(idGroup: String, onboardingList: List<OnboardingResponse>) {
        serviceFactory.onboardingService(session.libraryUrl).postResponse(idGroup, onboardingList.map { it.toOnboardingRequest() })
    }

    override suspend fun postBookmark(note: Bookmark): Bookmark? {
        // Bookmarks without a book id are not sent
        if(note.bookId.isNullOrEmpty().not()){
            // The player URL comes from the stored configuration response and is passed on as null
            // when no configuration is stored.
            return serviceFactory.nubePlayerService(session.configurationResponse?.nubePlayerUrl).postBookmark(note.bookId, note.toNubePlayerBookmarkRequest()).toBookmark()
        }
        return null
    }

    override suspend fun getQuaneRelDataInfo(idBook: String): QuaneRelInfo? {
        // A null resource response yields null rather than an error.
        return serviceFactory.quaneRelService().getQuaneRelResources(idBook)?.toFindAwayInfo()
    }

    override suspend fun deleteBookmark(bookmark: LastUsed) {
        serviceFactory.nubePlayerService(session.configurationResponse?.nubePlayerUrl)
            .putLastMedia(bookmark.format, bookmark.id, bookmark.toLastMediaRequest())
    }

    override suspend fun postAnnotation(note: Annotation2, idGroup: String, userId: String): Boolean {
        // Only the success flag of the response is returned, so a failed annotation post surfaces
        // as false instead of an exception.
        return serviceFactory.partnerLibraryService()
            .postAnnotation(note.toAnnotationRequest(idGroup, userId))
            .isSuccessful
    }

    override suspend fun logout() {
        serviceFactory.retrofitService(session.libraryUrl).logout()
    }

    override suspend fun sendRecoverPassword(userName: String) {
        // Returns normally only on a successful response; every other outcome throws.
        serviceFactory.retrofitService(session.libraryUrl).sendRecoverPass(userName).run {
            if (this.isSuccessful) {
                return
            }
            // A 429 status is reported as TooManyRequestException so callers can tell rate
            // limiting apart from other failures.
            if (this.code() == 429) {
                throw TooManyRequestException()
            }
            // Any status other than success or 429 ends here; the error body is read twice for the
            // two constructor arguments.
            throw ResponseException(this.errorBody()?.string(), this.errorBody()?.string())
        }
    }
}
