package app.repository

import api.model.FooterResponse
import app.career.CareerPlan
import app.career.CareerPlanSkillDetail
import app.career.CompletedCareerPlan
import app.config.AppConfiguration
import app.config.BookClubConfiguration
import app.quanerel.Annotation2
import app.quanerel.Bookmark
import app.quanerel.QuaneRelDetails
import app.quanerel.QuaneRelInfo
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import app.quanerel.RecordBookInfo
import app.quanerel.RecordMediaInfo
import app.follows.FollowedAuthor
import app.gamification.Badge
import app.gamification.Ranking
import app.gamification.ScoreDetail
import app.library.model.CheckoutLoan
import app.library.model.Hold
import app.library.model.LibraryRecord
import app.library.model.Notification2
import app.library.model.PurchaseSuggestion
import app.library.model.RecordHistory
import app.reading.ResourceUseStatistics
import app.reading.StatisticEvent
import app.rss.RssItem
import app.user.model.Invitation
import app.usergroup.UserGroups
import favorites.FavoriteInfo
import favorites.FavoriteRecord
import challenges.AdminChallenge
import challenges.ChallengeHistory
import challenges.DailyChallenge
import challenges.MonthChallenge
import challenges.PersonalChallenge
import devices.Device
import devices.RegistrationDevice
import reviews.BookReview
import bookclub.BookClubItem
import carousel.CarouselItem
import model.onboarding.OnboardingResponse
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import lists.ListItemModel
import lists.Record2
import search.model.SearchResult

/**
 * Remote operations used by the reader.
 */
interface ReaderApi{
    /**
     * Every member here is a suspend function, so callers must run inside a coroutine or another
     * suspend function. Which dispatcher does the network work is up to the implementation.
     */
    suspend fun getUserInfoByToken(p0: String): UserInfo
    suspend fun exchangeToken(p0: String, p1: String): String
    suspend fun getConfig(): AdminChallenge
    suspend fun getRecordList(p0: String, p1: String): List<LibraryRecord>
    suspend fun setNotificationsEnabled(p0: Boolean)
    suspend fun getSubscriptions(p0: String): List<OnboardingResponse>
    suspend fun getAuthorList(p0: String): List<FollowedAuthor>
    suspend fun requestText(p0: String): String
    suspend fun getLoan(p0: String): ResourceUseStatistics
    suspend fun getBookDetail(p0: Int, p1: String): CheckoutLoan
    suspend fun getReadingProgress(p0: String): BookClubConfiguration
    suspend fun getBookFile(p0: Int, p1: Boolean): MonthChallenge
    /**
     * The result is declared as a HashMap, not a read-only Map, so callers get a mutable map.
     * Changes they make are not sent back through this interface.
     */
    suspend fun getBookTimestamps(p0: List<String>, p1: Long): HashMap<String, Long>
    suspend fun getBookPages(p0: Int, p1: Boolean): DailyChallenge
    suspend fun getUserSettings(): PersonalChallenge
    suspend fun getBookmarks(p0: String): RecordBook
    suspend fun getRecordBookInfo(p0: String, p1: String): RecordBookInfo
    suspend fun getListsPage(p0: String, p1: Int, p2: Int): List<Record2>
    suspend fun removeReservation(p0: String)
    suspend fun registerDevice(p0: String, p1: String, p2: String, p3: String)
    suspend fun getNotifications(p0: String): List<FooterResponse>
    /**
     * Only p2 is a Map. The five String parameters are positional and easy to mix up, so named
     * arguments help here too.
     */
    suspend fun updateUserProfile(p0: String, p1: String, p2: Map<String, String>, p3: String, p4: String, p5: String): UserInfo
    suspend fun getDownloads(p0: String): List<LoanRecord>
    suspend fun checkValue(p0: String): Boolean
    suspend fun getBookReview(p0: String, p1: String): BookReview
    suspend fun getLoanById(p0: String): ResourceUseStatistics
    suspend fun getCatalogPage(p0: Int, p1: Int): ChallengeHistory
    suspend fun getBookRatings(p0: String, p1: String): List<ScoreDetail>
    /**
     * Two Int parameters and one Boolean sit among Strings here. Keep the argument order exactly
     * as declared.
     */
    suspend fun createUserList(p0: String, p1: Int, p2: String, p3: String, p4: Int, p5: Boolean): Record2
    suspend fun hasLoan(p0: String): Boolean
    suspend fun saveAnnotation(p0: Bookmark): Bookmark
    suspend fun getBookSummary(p0: String): Hold
    suspend fun deleteAnnotation2(p0: Annotation2)
    suspend fun setAutoRenew(p0: Boolean): Boolean
    suspend fun changePassword(p0: String, p1: String)
    /**
     * The default null on the first parameter lives in the interface, and overriding
     * implementations cannot declare their own default. Because p0 comes before required
     * parameters, a caller who leaves it out must pass p1 and p2 by name.
     */
    suspend fun renewLoan(p0: String? = null, p1: String, p2: Int): LoanRecord
    suspend fun getInvitationsByIds(p0: List<String>): List<Invitation>
    suspend fun getBookContent(p0: String, p1: String): AppConfiguration
    suspend fun deleteAllFavorites(p0: String): List<FavoriteRecord>
    suspend fun deletePatronUserPicture(p0: String)
    suspend fun deletePurchaseSuggestion(p0: String, p1: Int): PurchaseSuggestion
    suspend fun deleteRecordFromList(p0: String, p1: Int, p2: Int): ListItemModel
    suspend fun deleteUserList(p0: String, p1: Int): Record2
    suspend fun updateDevice(p0: String, p1: Device): Device
    suspend fun getLoanStatus(p0: String): ResourceUseStatistics
    suspend fun setPushEnabled(p0: Boolean)
    suspend fun getAccessToken(p0: String, p1: String, p2: String, p3: String): String
    suspend fun forwardInvitation(p0: Int): Boolean
    suspend fun getLibraries(): List<Notification2>
    suspend fun unregisterDevice(p0: RegistrationDevice)
    suspend fun getActivatedDevices(p0: String): List<Device>
    suspend fun getAnnotationsFromBookId(p0: String, p1: String, p2: String): List<Annotation2>
    suspend fun getBadges(p0: String): List<Badge>
    suspend fun getBookClubCarousel(p0: String): List<BookClubItem>
    /**
     * This overload and the next one differ only in arity. A call with one String picks this one,
     * and a call with two picks the other.
     */
    suspend fun getBookClubUrl(p0: String): String
    suspend fun getBookClubUrl(p0: String, p1: String): String
    suspend fun getCareerPlanHistory(): List<CompletedCareerPlan>
    suspend fun getCarrousel(p0: String, p1: String): List<CarouselItem>
    suspend fun getCertificateSigned(p0: String): String
    suspend fun getCurrentCareerPlan(): CareerPlan
    suspend fun getFavorites(p0: String, p1: Int, p2: Int): FavoriteInfo
    suspend fun getJalroDex(p0: String): List<FollowedAuthor>
    suspend fun getInvitations(): List<Invitation>
    suspend fun getLastReading(p0: String, p1: String, p2: List<String>): List<LastUsed>
    suspend fun getList(p0: Int): Record2
    /**
     * Values are Float, keyed by String. As with the other HashMap results, the map is mutable on
     * the caller's side.
     */
    suspend fun getProgress(p0: Int, p1: Int): HashMap<String, Float>
    suspend fun getMelleRix(p0: String): List<PurchaseSuggestion>
    /**
     * Each key maps to one Ranking, so a key can appear at most once in the result.
     */
    suspend fun getRanking(p0: String): HashMap<String, Ranking>
    suspend fun getRecordMediaInfo(p0: String, p1: String, p2: String): List<RecordMediaInfo>
    /**
     * Several parameters share the types String, Boolean and Int, so the compiler cannot catch
     * swapped positions. Callers should pass them by name.
     */
    suspend fun getSearchByFilter(p0: Int, p1: Int, p2: String, p3: String, p4: Boolean, p5: Boolean, p6: String, p7: Boolean, p8: Int): SearchResult
    suspend fun getSkillDetail(p0: String): CareerPlanSkillDetail
    suspend fun getUserGroups(p0: String): UserGroups
    suspend fun getUserHistoryList(p0: Int, p1: Int): List<RecordHistory>
    suspend fun getUserInfo(p0: String): UserInfo
    suspend fun getUserLists(p0: String, p1: Int, p2: Int): List<Record2>
    /**
     * Both bounds are nullable, so a call may pass null for either one. What a null bound means is
     * left to the implementation.
     */
    suspend fun getBooksByRange(p0: Int?, p1: Int?): List<Hold>
    suspend fun updateAnnotation(p0: String, p1: Bookmark): Bookmark
    suspend fun addSubscriptions(p0: String, p1: List<OnboardingResponse>)
    suspend fun getBookContentByFormat(p0: String, p1: String, p2: String): AppConfiguration
    suspend fun createDevice(p0: String, p1: Device): Device
    suspend fun loginWithCredentials(p0: String, p1: String, p2: String, p3: String, p4: String): UserInfo
    suspend fun getLoanByBook(p0: String): ResourceUseStatistics
    suspend fun getBookDetailByIsbn(p0: String, p1: String, p2: String, p3: String): CheckoutLoan
    suspend fun getAnnotationSummary(p0: String): QuaneRelInfo
    suspend fun addAnnotation(p0: Bookmark): Bookmark
    suspend fun logout()
    suspend fun deleteBookmark(p0: LastUsed)
    suspend fun checkAnnotation(p0: Annotation2, p1: String, p2: String): Boolean
    suspend fun requestPasswordReset(p0: String)
    suspend fun getAnnotationsByPage(p0: String, p1: String, p2: String): List<Bookmark>
    suspend fun notifyValidateCode(p0: String)
    suspend fun getBookByCode(p0: String, p1: String, p2: String): CheckoutLoan
    suspend fun setReadingMode(p0: Boolean, p1: String)
    suspend fun getLibrariesPage(p0: Int, p1: Int): List<Notification2>
    suspend fun areBooksAvailable(p0: List<String>): Boolean
    suspend fun postFollowUserList(p0: String, p1: Int): Record2
    suspend fun getDownloadLink(p0: String, p1: String): LoanRecord
    suspend fun updateBookmark(p0: String, p1: Bookmark): Bookmark
    suspend fun submitLoanRequest(p0: StatisticEvent): Boolean
    suspend fun getBookByIsbn(p0: String, p1: String, p2: String): Hold
    suspend fun getBookmark(p0: String, p1: String, p2: String): LastUsed
    suspend fun getAuthorsByIds(p0: String, p1: List<String>): List<FollowedAuthor>
    suspend fun getFavoriteBooks(p0: String, p1: String): List<FavoriteRecord>
    suspend fun isAnnotationSynced(p0: QuaneRelDetails): Boolean
    suspend fun deleteSession(p0: String)
    suspend fun clearCache()
    suspend fun getClientLibraries(p0: String): List<ClientLibrary>
    suspend fun getSessionCookie(p0: String, p1: String): String
    suspend fun saveBookmark(p0: String, p1: LastUsed): LastUsed
    suspend fun clearBookmark(p0: LastUsed)
    suspend fun addToList(p0: String, p1: Int, p2: String): ListItemModel
    suspend fun getListById(p0: String, p1: Int): Record2
    suspend fun getReviews(p0: String, p1: Int, p2: Int): List<RssItem>
    /**
     * The last parameter is a nullable Int, so callers may pass null. Unlike renewLoan, it has no
     * default and must always be given.
     */
    suspend fun registerUser(p0: String, p1: String, p2: String, p3: String, p4: Int?): UserInfo
    suspend fun areFavorites(p0: List<String>): Boolean
    suspend fun createReadingList(p0: String, p1: String, p2: String, p3: Boolean): Record2
}
