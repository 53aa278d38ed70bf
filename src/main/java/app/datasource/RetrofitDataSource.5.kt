package app.datasource

import app.career.CareerPlan
import app.career.CompletedCareerPlan
import app.follows.FollowedAuthor
import app.gamification.Badge
import app.mapping.toCarrouselItem
import app.mapping.toInvitation
import app.mapping.toLinkedRecords
import app.mapping.toReadingPosition
import app.mapping.toRecordWithAuthor
import app.mapping.toSeriesModel
import app.mapping.toSeriesReviews
import app.mapping.toUserListsEntity
import app.model.BookClubCarousel
import app.model.CarrouselItem
import app.model.Record2
import app.repository.ReaderApi
import app.user.model.Invitation
import com.google.gson.Gson
import favorites.FavoriteInfo
import gamification.mapping.toChallenge
import app.quanerel.LastUsed
import velvitro.reader.utils.network.exceptions.ResponseException

// Suspending calls that fetch badges, book clubs, career plans, favorites, followed
// authors, invitations, reading history and user lists from the services, and map
// the results to app models.
class RetrofitDataSource(
    private val serviceFactory: ServiceFactory,
    private val session: SessionStore
) : ReaderApi {

    override suspend fun getBadges(userId: String): List<Badge> =
        serviceFactory.p(session.getLibraryUrl()).getBadges(userId)
            .map { it.toChallenge() }

    override suspend fun getBookClubCarousel(id: String): List<BookClubCarousel> =
        serviceFactory.d(session.getLibraryUrl()).getBookClubCarousel(id)

    /**
     * A missing body gives an empty string rather than an error, unlike getCertificateSigned.
     */
    override suspend fun getBookClubUrl(userId: String, clubId: String): String =
        serviceFactory.d(session.getLibraryUrl())
            .getBookClubUrl(userId, clubId).body()?.string().orEmpty()

    override suspend fun getCareerPlanHistory(): List<CompletedCareerPlan> =
        serviceFactory.e(session.getLibraryUrl())
            .getCareerPlanHistory().toSeriesReviews()

    override suspend fun getCarrousel(lang: String, region: String): List<CarrouselItem> {
        val response = serviceFactory.p(session.getLibraryUrl())
            .getCarrousel(lang, region)
        // The raw response is stored as JSON under "CatalogResponse" before mapping, so the saved
        // copy keeps the service's own shape and is written even if a later mapping step throws.
        session.setStringPreference("CatalogResponse", Gson().toJson(response))
        return response.map { it.toCarrouselItem() }
    }

    override suspend fun getCertificateSigned(certificateId: String): String {
        val response = serviceFactory.k(session.getLibraryUrl())
            .getCertificateSigned(certificateId)
        // An empty body is returned as text, but a missing body throws ResponseException built
        // from the raw response instead of yielding an empty string.
        return response.body()?.string() ?: throw ResponseException(response.raw())
    }

    override suspend fun getCurrentCareerPlan(): CareerPlan? = try {
        serviceFactory.e(session.getLibraryUrl()).getCurrentCareerPlan().toSeriesModel()
    } catch (e: Exception) {
        // Only a 404 ResponseException means there is no current plan and returns null; every
        // other failure, including other status codes, is rethrown.
        if (e is ResponseException && e.code == 404) null else throw e
    }

    override suspend fun getFavorites(userId: String, page: Int, itemsPerPage: Int): FavoriteInfo =
        serviceFactory.p(session.getLibraryUrl()).getFavorites(userId, page, itemsPerPage)
            .toLinkedRecords()

    override suspend fun getJalroDex(userId: String): List<FollowedAuthor> =
        serviceFactory.j(session.getLibraryUrl()).getJalroDex(userId)
            .map { it.toRecordWithAuthor() }

    override suspend fun getInvitations(): List<Invitation> =
        serviceFactory.p(session.getLibraryUrl()).getInvitations().map { it.toInvitation() }

    override suspend fun getLastReading(
        userId: String, libraryId: String, recordIds: List<String>
    ): List<LastUsed> =
        serviceFactory.q().getLastReading(userId, libraryId, recordIds)
            .filterNotNull()
            .map { it.toReadingPosition() }

    override suspend fun getList(page: Int): Record2 =
        serviceFactory.v(session.getLibraryUrl()).getList(page).toUserListsEntity()
}
