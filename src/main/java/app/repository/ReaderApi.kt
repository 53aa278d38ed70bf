/*
 * Declares the remote calls the reader makes: sign-in and sessions, loans and downloads,
 * annotations and bookmarks, reading lists, favorites, challenges, book clubs, devices and search.
 * Every member is a suspend function, so each one must be called from a coroutine or from another
 * suspend function. The interface holds no state. Results come back as the app's model types, and
 * a few are nullable or are raw HashMaps that callers must check. No return type carries an error,
 * so failures show up only as exceptions thrown by the implementation.
 */
package app.repository

import api.model.FooterResponse
import app.career.CareerPlan
import app.career.CareerPlanSkillDetail
import app.career.CompletedCareerPlan
import app.config.AppConfiguration
import app.config.BookClubConfiguration
import app.quanerel.SyncAnnotation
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
import app.library.model.Notification
import app.library.model.PurchaseSuggestion
import app.library.model.RecordHistory
import app.reading.ResourceUseStatistics
import app.reading.StatisticEvent
import app.rss.RssItem
import app.user.model.Invitation
import app.usergroup.UserGroups
import favorites.FavoriteInfo
import favorites.FavoriteRecord
import app.challenges.AdminChallenges
import app.challenges.ChallengeHistory
import app.challenges.DailyChallenge
import app.challenges.MonthChallenge
import app.challenges.PersonalChallenge
import devices.Device
import app.device.RegistrationDevice
import app.calendar2.EventsCalendar
import bookclub.BookClubItem
import app.model.CatalogItem
import model.onboarding.OnboardingResponse
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import model.ListItemModel
import app.model.UserReadingList
import search.model.SearchResult

/**
 * Remote operations used by the reader.
 */
interface ReaderApi{
    /**
     * This is one of several calls that yield a UserInfo. loginExternal, loginWithCredentials,
     * registerUser and getUserInfo return the same type, so downstream code can treat their
     * results alike.
     */
    suspend fun getUserInfoByToken(token: String): UserInfo
    suspend fun getAdminChallengesActive(): AdminChallenges
    /**
     * Both arguments are single Strings, unlike getInvitationsByIds and getAuthorsByIds, which
     * take a List<String>.
     */
    suspend fun getRecordList(userIds: String, ninfs: String): List<LibraryRecord>
    /**
     * The return type is Unit, as with setPushEnabled and the other Unit calls here, so a caller
     * learns of success only when the call completes without throwing.
     */
    suspend fun setNotificationsEnabled(enabled: Boolean)
    suspend fun getSubscriptions(userId: String): List<OnboardingResponse>
    suspend fun getAuthorList(userId: String): List<FollowedAuthor>
    suspend fun getQuaneRelSession(userId: String): String
    suspend fun getLoan(format: String): ResourceUseStatistics
    /**
     * contentId may be null while userId is a required Int, so the implementation decides what a
     * null contentId means.
     */
    suspend fun getBookDetail(userId: Int, contentId: String?): CheckoutLoan
    suspend fun getBookClubConfiguration(urlProgress: String): BookClubConfiguration
    suspend fun addMonthChallenge(allDays: Int, dataExists: Boolean): MonthChallenge
    /**
     * The result is a mutable HashMap keyed by id. If an id has no entry, get returns null for it,
     * so callers must not assume every requested id is present.
     */
    suspend fun getBookTimestamps(id: List<String>, idLibrary: Long): HashMap<String, Long>
    suspend fun addDailyChallenge(pages: Int, update: Boolean): DailyChallenge
    suspend fun getPersonalChallengesActive(): PersonalChallenge
    suspend fun getBookmarks(userId: String): RecordBook
    suspend fun getRecordInfo(recordId: String, issueDate: String?): RecordBookInfo
    suspend fun getFollowedUserLists(userId: String, page: Int, pageSize: Int): List<UserReadingList>
    suspend fun removeReservation(locale: String)
    suspend fun registerDevice(newPassword: String, currentPassword: String, client: String, session: String)
    suspend fun getNotifications(userId: String): List<FooterResponse>
    /**
     * Only params is a Map. The five String parameters are positional and easy to mix up, so named
     * arguments help here too.
     */
    suspend fun loginExternal(libraryUrl: String, clientHeaderName: String, params: Map<String, String>, clientId: String, providerId: String?, token: String?): UserInfo
    suspend fun getDownloads(userId: String): List<LoanRecord>
    suspend fun isBookAvailable(id: String): Boolean
    suspend fun getBookReview(id: String, date: String): EventsCalendar
    suspend fun getLoanById(loanId: String): ResourceUseStatistics
    suspend fun getChallengesHistory(page: Int, size: Int): ChallengeHistory
    suspend fun getBookRatings(recordId: String, userId: String): List<ScoreDetail>
    /**
     * userId and coverId are both Int, so swapping them still compiles. Named arguments guard
     * against that mistake, and against mixing up the three String parameters.
     */
    suspend fun putUserList(listId: String, userId: Int, listName: String, listDescription: String, coverId: Int, priority: Boolean): UserReadingList
    suspend fun hasLoan(offerId: String): Boolean
    suspend fun saveAnnotation(bookmark: Bookmark): Bookmark?
    suspend fun getBookSummary(offerId: String): Hold
    /**
     * This takes a SyncAnnotation, the same type that getAnnotationsFromBookId returns and
     * postAnnotation sends.
     */
    suspend fun deleteAnnotation2(annotation: SyncAnnotation)
    suspend fun deletePersonalChallenge(value: Boolean): Boolean
    suspend fun changePassword(oldPassword: String, newPassword: String)
    /**
     * The default null on the first parameter lives in the interface, and overriding
     * implementations cannot declare their own default. Because formatId comes before required
     * parameters, a caller who leaves it out must pass offerId and userId by name.
     */
    suspend fun renewLoan(formatId: String? = null, offerId: String?, userId: Int): LoanRecord
    suspend fun getInvitationsByIds(ids: List<String>): List<Invitation>
    /**
     * The result is nullable, unlike getBookContentByFormat, which returns a non-null
     * AppConfiguration. Callers of this method must handle null.
     */
    suspend fun getBookContent(recordId: String, format: String): AppConfiguration?
    suspend fun deleteAllFavorites(listId: String): List<FavoriteRecord>
    suspend fun deletePatronUserPicture(patronId: String)
    suspend fun deletePurchaseSuggestion(suggestionId: String, userId: Int): PurchaseSuggestion
    /**
     * recordId and destination are both Int, so naming them at the call site prevents silent
     * swaps. Note that recordId is an Int here, while postRecordToList takes it as a String.
     */
    suspend fun deleteRecordFromList(shelfId: String, recordId: Int, destination: Int): ListItemModel
    suspend fun deleteUserList(shelfId: String, userId: Int): UserReadingList
    suspend fun updateDevice(recordId: String, release: Device): Device
    suspend fun getLoanStatus(downloadId: String): ResourceUseStatistics
    suspend fun setPushEnabled(statusW: Boolean)
    suspend fun getAccessToken(collectionId: String, tokenType: String, token: String, callback: String): String
    suspend fun forwardInvitation(recordId: Int): Boolean
    suspend fun getLibraries(): List<Notification>
    suspend fun unregisterDevice(registration: RegistrationDevice)
    suspend fun getActivatedDevices(recordId: String): List<Device>
    suspend fun getAnnotationsFromBookId(bookId: String, format: String, collection: String): List<SyncAnnotation>
    suspend fun getBadges(userId: String): List<Badge>
    suspend fun getBookClubCarousel(id: String): List<BookClubItem>
    /**
     * This is one of two getBookClubUrl overloads. A call with a single String resolves to this
     * one. A call with two arguments, where the second may be null, resolves to the next one.
     */
    suspend fun getBookClubUrl(url: String): String
    suspend fun getBookClubUrl(userId: String, clubId: String?): String
    suspend fun getCareerPlanHistory(): List<CompletedCareerPlan>
    suspend fun getCarrousel(lang: String, region: String): List<CatalogItem>
    suspend fun getCertificateSigned(certificateId: String): String
    /**
     * A null result is allowed, so callers must handle the case where there is no current plan.
     */
    suspend fun getCurrentCareerPlan(): CareerPlan?
    suspend fun getFavorites(userId: String, page: Int, itemsPerPage: Int): FavoriteInfo
    suspend fun getJalroDex(userId: String): List<FollowedAuthor>
    suspend fun getInvitations(): List<Invitation>
    suspend fun getLastReading(userId: String, libraryId: String, recordIds: List<String>): List<LastUsed>
    suspend fun getList(page: Int): UserReadingList
    suspend fun getProgress(page: Int, pageSize: Int): HashMap<String, Float>
    suspend fun getMelleRix(query: String?): List<PurchaseSuggestion>
    /**
     * The map's values are nullable, so a key can be present with a null Ranking. In that case
     * containsKey returns true while get returns null, and callers must check for both.
     */
    suspend fun getRanking(query: String?): HashMap<String, Ranking?>
    suspend fun getRecordMediaInfo(id: String, version: String?, user: String?): List<RecordMediaInfo>
    /**
     * This takes nine positional parameters. available, circulationFilter and externalSources are
     * all Boolean, and query, sort and language are all String?, so swapped arguments still
     * compile. Named arguments keep calls readable and catch those mistakes.
     */
    suspend fun getSearchByFilter(page: Int, pageSize: Int, query: String?, sort: String?, available: Boolean, circulationFilter: Boolean, language: String?, externalSources: Boolean, fileTypesFilter: Int): SearchResult
    suspend fun getSkillDetail(id: String?): CareerPlanSkillDetail
    suspend fun getUserGroups(fileTypesFilter: String?): UserGroups
    suspend fun getUserHistoryList(page: Int, pageSize: Int): List<RecordHistory>
    suspend fun getUserInfo(id: String?): UserInfo
    /**
     * page is a nullable String here, whereas getList takes an Int page. start and limit are the
     * only Int parameters.
     */
    suspend fun getUserLists(page: String?, start: Int, limit: Int): List<UserReadingList>
    /**
     * Both bounds are nullable Ints, so a caller may pass null for either one and leave its
     * meaning to the implementation.
     */
    suspend fun getBooksByRange(offset: Int?, limit: Int?): List<Hold>
    suspend fun updateAnnotation(url: String, bookmark: Bookmark): Bookmark
    suspend fun addSubscriptions(idGroup: String, onboardingList: List<OnboardingResponse>)
    suspend fun getBookContentByFormat(token: String, bookType: String?, url: String): AppConfiguration
    suspend fun createDevice(deviceId: String, device: Device): Device
    /**
     * All five parameters are String, so any order compiles. Naming the arguments in the call is
     * the only way to keep a credential from landing in the wrong slot.
     */
    suspend fun loginWithCredentials(userName: String, password: String, secret: String, code: String, loginUrl: String): UserInfo
    suspend fun getLoanByBook(id: String): ResourceUseStatistics
    suspend fun getBookDetailByIsbn(id: String, format: String, issueDate: String?, apikey: String): CheckoutLoan
    /**
     * A null result is allowed, so callers must handle the case where no summary is returned.
     */
    suspend fun getAnnotationSummary(idBook: String): QuaneRelInfo?
    suspend fun addAnnotation(note: Bookmark): Bookmark?
    suspend fun logout()
    suspend fun deleteBookmark(bookmark: LastUsed)
    /**
     * Success is reported as a Boolean rather than through the return type, so a false result must
     * be checked separately from an exception.
     */
    suspend fun postAnnotation(note: SyncAnnotation, idGroup: String, userId: String): Boolean
    suspend fun requestPasswordReset(userName: String)
    suspend fun getAnnotationsByPage(url: String, format: String, type: String): List<Bookmark>
    suspend fun notifyValidateCode(code: String)
    suspend fun getBookByCode(recordId: String, issueDate: String?, from: String): CheckoutLoan
    suspend fun setReadingMode(termsAccepted: Boolean, userId: String)
    suspend fun getLibrariesPage(page: Int, pageSize: Int): List<Notification>
    /**
     * This returns a single Boolean for the whole list, whereas isBookAvailable checks one id, so
     * the result does not show which ids differ.
     */
    suspend fun areBooksAvailable(ids: List<String>): Boolean
    suspend fun postFollowUserList(userId: String, page: Int): UserReadingList
    /**
     * The result is the same LoanRecord type that getDownloads lists and renewLoan returns.
     */
    suspend fun getDownloadLink(checkoutId: String, accessToken: String): LoanRecord
    suspend fun updateBookmark(libraryUrl: String, bookmark: Bookmark): Bookmark
    suspend fun submitLoanRequest(event: StatisticEvent): Boolean
    suspend fun getBookByIsbn(recordId: String, issueDate: String?, from: String): Hold
    /**
     * This returns the LastUsed type that deleteBookmark, clearBookmark and postLastListening
     * take, so its result can be passed straight to those calls.
     */
    suspend fun getBookmark(loanId: String, token: String, recordId: String): LastUsed
    suspend fun getAuthorsByIds(userId: String, authorIds: List<String>): List<FollowedAuthor>
    suspend fun getFavoriteBooks(userId: String, recordId: String): List<FavoriteRecord>
    suspend fun isAnnotationSynced(details: QuaneRelDetails): Boolean
    suspend fun deleteSession(sessionId: String)
    suspend fun clearCache()
    suspend fun getStreamingUrl(contentId: String, format: String): String
    suspend fun getClientLibraries(filter: String): List<ClientLibrary>
    suspend fun getSectionBookClubUrl(sectionId: String, sectionName: String): String
    suspend fun postLastListening(userId: String, lastUsed: LastUsed): LastUsed
    suspend fun clearBookmark(lastUsed: LastUsed)
    suspend fun postRecordToList(userId: String, listId: Int, recordId: String): ListItemModel
    suspend fun getListById(userId: String, listId: Int): UserReadingList
    suspend fun getReviews(rhIdGroup: String, page: Int, pageSize: Int): List<RssItem>
    /**
     * library, libraryUrl and userType are nullable, while userId and password are required.
     */
    suspend fun registerUser(userId: String, password: String, library: String?, libraryUrl: String?, userType: Int?): UserInfo
    suspend fun areFavorites(list: List<String>): Boolean
    /**
     * isPrivate is the only Boolean parameter. The three Strings share a type, so their order
     * matters at positional call sites.
     */
    suspend fun postUserList(userId: String, title: String, description: String, isPrivate: Boolean): UserReadingList
}
