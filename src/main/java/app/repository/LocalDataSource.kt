/*
 * Declares local storage operations for statistic events, search history, holds, last-used
 * entries, bookmarks, loan records, purchase suggestions, notifications, sync annotations, and
 * media and chapter records. Most members suspend, so they must be called from a coroutine. The
 * search-history calls, reset, clearAll, removeFromQueue and deleteEltaRo are plain functions
 * instead. Single-record lookups return nullable results, so callers must handle a missing row.
 * List queries return a list that may be empty. Three members have default bodies that call only
 * other members of this interface, so overriding one of those members also changes what the
 * default body does.
 */
package app.repository

import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.quanerel.QuaneRelInfo
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.MediaSetting
import app.quanerel.RecordBookInfo
import app.quanerel.RecordMediaInfo
import app.library.model.CalendarEvent
import app.library.model.Hold
import app.library.model.Notification
import app.library.model.PurchaseSuggestion
import app.reading.StatisticEvent
import search.SearchHistory
import media.MediaInfo

/**
 * Local data source for locally stored data such as bookmarks, history, loans and settings.
 */
interface LocalDataSource {
    suspend fun storeStatisticEvent(item: StatisticEvent)

    /**
     * Returns a plain List, not a Flow, so rows written later are seen only by calling it again.
     * The same holds for every List getter here.
     */
    suspend fun getStatisticsEvents(): List<StatisticEvent>

    suspend fun updateStatisticEvent(item: StatisticEvent)

    /**
     * Not suspending, like getSearches, insertSearches and insertSearch, so the search-history
     * calls can be made outside a coroutine.
     */
    fun clearSearches()

    suspend fun deleteNote(stateId: String)

    suspend fun saveNote(auth: RecordBookInfo)

    suspend fun clearNotifications()

    /**
     * The result is nullable, so callers must handle the case where no status is stored for the
     * entityId.
     */
    suspend fun getSyncStatus(entityId: String): CalendarEvent?

    suspend fun markSynced(entityId: String)

    fun getSearches(): List<SearchHistory>

    fun insertSearches(entries: List<SearchHistory>)

    fun setLastSession(value: String)

    fun insertSearch(sessionId: String)

    fun reset()

    suspend fun getHistory(): List<Hold>

    suspend fun saveHistory(item: Hold)

    /**
     * Batch form of saveHistory. Unlike saveLoans it has no default body, so each implementation
     * decides how the list is written.
     */
    suspend fun saveHistoryList(items: List<Hold>)

    suspend fun getLastUsed(entryId: String): LastUsed?

    suspend fun getCatalog(): List<LastUsed>

    suspend fun updateBookmark(item: Bookmark)

    suspend fun saveBookmark(bookmark: Bookmark)

    suspend fun getBookmarksToSync(archived: Boolean): List<Bookmark>

    suspend fun getBookmarksToDelete(ascending: Boolean): List<Bookmark>

    suspend fun deleteBookmarkById(bookmarkId: String)

    suspend fun getAllBookmarks(): List<Bookmark>

    suspend fun getBookmarks(sessionId: String): List<Bookmark>

    suspend fun saveLoan(item: LoanRecord)

    suspend fun saveState(loan: MediaSetting)

    /**
     * One of several nullable LoanRecord lookups: getLoan, getLoanRecord, findItem, getLoanById,
     * getLoanByReference, getLoanByPath and getLoanAllInfo. Each takes a different String key, and
     * every caller must handle null.
     */
    suspend fun getLoanEntry(loanId: String): LoanRecord?

    suspend fun getAllItems(): List<LoanRecord>

    suspend fun getLoan(loanId: String): LoanRecord?

    suspend fun updateItem(item: LoanRecord)

    suspend fun updateRecords(records: List<PurchaseSuggestion>)

    suspend fun updateRecord(record: PurchaseSuggestion)

    suspend fun getItemsByQuery(query: String): List<MediaInfo>

    suspend fun removeAllFor(userId: String)

    suspend fun clearSession()

    suspend fun getLoanRecord(fileId: String): LoanRecord?

    suspend fun deleteLink(id: String)

    suspend fun getNotification(metadataId: String): Notification?

    fun removeFromQueue(mediaType: String)

    suspend fun saveEntry(moves: SyncAnnotation)

    suspend fun findItem(id: String): LoanRecord?

    suspend fun deleteResource(resourceId: String)

    suspend fun getNote(bookId: String): RecordBookInfo?

    suspend fun findEntry(title: String, contentId: String): SyncAnnotation?

    suspend fun getResource(key: String): QuaneRelInfo?

    suspend fun saveItem(item: LoanRecord)

    suspend fun saveResource(key: String, data: QuaneRelInfo)

    fun clearAll()

    suspend fun getLinks(userId: String): List<RecordMediaInfo>

    suspend fun saveNotifications(records: List<Notification>)

    suspend fun saveRecord(record: Notification)

    suspend fun getCount(status: CalendarEvent): Int

    suspend fun getAllNotifications(): List<Notification>

    suspend fun getLoanById(loanId: String): LoanRecord?

    suspend fun deleteRecords(records: List<Notification>)

    suspend fun getAllEntries(): List<SyncAnnotation>

    suspend fun deleteLoan(loanId: String)

    suspend fun saveLinks(links: List<RecordMediaInfo>)

    suspend fun searchItems(query: String): List<SyncAnnotation>

    suspend fun updateEntry(entry: SyncAnnotation)

    suspend fun upsertItem(item: LoanRecord)

    /**
     * Unlike the lookups, the result is non-null, so the caller always gets a LoanRecord back and
     * should use the returned value.
     */
    suspend fun transformItem(loan: LoanRecord): LoanRecord

    suspend fun deleteItem(item: LoanRecord)

    suspend fun getSyncQueue(): List<CalendarEvent>

    suspend fun deleteEntry(entry: SyncAnnotation)

    suspend fun updateTimestamp(id: String, updatedAt: Long)

    suspend fun getLatestEntries(): List<SyncAnnotation>

    suspend fun removeItem(id: String)

    /**
     * When isPinned is omitted it is false. Overriding functions cannot declare their own default
     * values in Kotlin, so every call made through this interface without the flag passes false.
     */
    suspend fun insertLastUsed(item: LastUsed, isPinned: Boolean = false)

    suspend fun deleteBookmark(bookmark: Bookmark)

    suspend fun deleteNotification(notification: Notification)

    suspend fun markAsRead(notifications: List<Notification>)

    // The members below are the ones RoomDataSource implements over the DAOs of AppDatabase.

    fun deleteEltaRo(recordId: String)

    suspend fun saveDownload(suggestion: PurchaseSuggestion)

    suspend fun insertSuggestions(suggestions: List<PurchaseSuggestion>)

    suspend fun clearEventBus()

    suspend fun insertAnnotation(annotation: SyncAnnotation)

    suspend fun updateAnnotation(annotation: SyncAnnotation)

    /**
     * Both id and createdBy are passed for the lookup, and the result is null when the
     * implementation finds nothing for the pair.
     */
    suspend fun getAnnotation(id: String, createdBy: String): SyncAnnotation?

    suspend fun deleteStatisticEvent(event: StatisticEvent)

    suspend fun updateNotification(notification: Notification)

    suspend fun insertNotifications(notifications: List<Notification>)

    suspend fun insertBookFromLoan(loan: LoanRecord)

    suspend fun deleteBook(id: String)

    suspend fun getLoanByReference(reference: String): LoanRecord?

    suspend fun getLoansAllInfo(): List<LoanRecord>

    suspend fun addLoan(loan: LoanRecord)

    suspend fun updateLoan(loan: LoanRecord)

    /** Saves each loan over its stored row. */
    suspend fun saveLoans(loans: List<LoanRecord>) {
        // Calls updateLoan for each loan, one after another in list order. An empty list does
        // nothing. If one call throws, the loans after it are skipped, and the loans before it
        // stay written, because nothing here rolls them back.
        loans.forEach { updateLoan(it) }
    }

    suspend fun deleteMediaInfo(id: String)

    suspend fun deleteFavorite(id: String)

    suspend fun removeLoan(id: String)

    suspend fun insertBookmark(bookmark: Bookmark)

    /** Stores the bookmark as no longer waiting to be sent. */
    suspend fun markBookmarkSynced(bookmark: Bookmark) = updateBookmark(bookmark.copy(pendingSync = false))

    suspend fun deleteLastUsed(recordId: String)

    suspend fun getAudiobookInfo(loanId: String): QuaneRelInfo?

    suspend fun getPendingLastUsed(): List<LastUsed>

    suspend fun deleteQuanerelLoan(loanId: String)

    suspend fun findAllAnnotationsByBookId(bookId: String): List<SyncAnnotation>

    suspend fun deleteAnnotation(annotation: SyncAnnotation)

    /** Deletes every stored annotation of the book. */
    suspend fun removeAnnotations(bookId: String) {
        // Reads the full list first, then deletes each annotation in turn through
        // deleteAnnotation, so an override of deleteAnnotation applies here too. A failure part
        // way through leaves the remaining annotations stored.
        findAllAnnotationsByBookId(bookId).forEach { deleteAnnotation(it) }
    }

    suspend fun getLoanByPath(path: String): LoanRecord?

    suspend fun insertQuanerelLoan(loanId: String, quanerelInfo: QuaneRelInfo)

    suspend fun findMediaInfoByResourceId(resourceId: String): List<MediaInfo>

    suspend fun updateStreamsByPath(path: String)

    suspend fun getRecordBookInfo(recordId: String): RecordBookInfo?

    suspend fun updateRecordBookInfo(bookInfo: RecordBookInfo)

    suspend fun updateResponseSize(recordId: String, responseSize: Long)

    suspend fun getPendingAddAnnotations(): List<SyncAnnotation>

    suspend fun getPendingDeleteAnnotations(): List<SyncAnnotation>

    suspend fun insertRecordMediaInfos(mediaInfos: List<RecordMediaInfo>)

    suspend fun getChapters(recordId: String): List<RecordMediaInfo>

    fun deleteSearchHistory(label: String)

    suspend fun insertLoanRecord(loan: LoanRecord)

    suspend fun insertLastUsedFromLoan(loan: LoanRecord)

    suspend fun deleteLoanRecord(recordId: String)

    /**
     * An overload of getLoanAllInfo. The String form returns a nullable result, so callers must
     * handle absence. The LoanRecord form returns non-null and cannot report absence.
     */
    suspend fun getLoanAllInfo(id: String): LoanRecord?

    suspend fun getLoanAllInfoByRecordId(recordId: String): LoanRecord?

    suspend fun getLoanAllInfo(loan: LoanRecord): LoanRecord
}
