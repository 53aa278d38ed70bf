/*
 * Implements LocalDataSource over a Room AppDatabase by holding DAO references and converting
 * between app models and stored entities, mostly through the app.mapping functions. Most members
 * are one DAO call wrapped in a conversion. The larger readers and writers (getLoanAllInfo,
 * updateRecordBookInfo, insertLoanRecord) span several tables that share a record key. A loan is
 * read by id, path or reference, then passed to getLoanAllInfo(loan), which fills book info,
 * streams, chapters, playlist, media setting and last-used progress depending on the loan's flags.
 * The DAOs are the only state, so every call reads or writes the database, and the later members
 * reuse the earlier ones under other interface names.
 */
package app.database

import app.book.Book
import app.book.BookInfo
import app.book.BookStream
import app.book.LastUsed as LastUsedEntity
import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.quanerel.QuaneRelInfo
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.MediaSetting
import app.quanerel.RecordBookInfo
import app.quanerel.RecordMediaInfo
import app.zalvilor.QuanerelLoan
import app.library.model.CalendarEvent
import app.library.model.Hold
import app.library.model.Notification
import app.library.model.PurchaseSuggestion
import app.mapping.toBookmarkEntity
import app.mapping.toBookmarkFromEntity
import app.mapping.toChapterDto
import app.mapping.toChapterEntity
import app.mapping.toDownloadModel
import app.mapping.toLoanItem
import app.mapping.toNotificationFromSummary
import app.mapping.toPairEntity
import app.mapping.toPairModel
import app.mapping.toProfileEntity
import app.mapping.toProfileModel
import app.mapping.toRecordEntityFromSummary
import app.mapping.toRecordFromAnnotation
import app.mapping.toRecordInfoFromSync
import app.mapping.toRecordItem
import app.mapping.toRecordSummary
import app.mapping.toSyncEntity
import app.mapping.toSyncModel
import app.mapping.toSyncPosition
import app.mapping.toSyncRecordFromInfo
import app.mapping.toAnnotationEntity
import app.mapping.toNotificationEntity
import app.reading.StatisticEvent
import app.repository.LocalDataSource
import search.SearchHistory
import media.MediaInfo
import velvitro.reader.base.view.AppDatabase

/**
 * Each DAO reference is read from the database once, at construction, and held for the life of the
 * instance.
 */
class RoomDataSource(db: AppDatabase) : LocalDataSource {

    // AppDatabase's getters are named apart from the tables they serve; each DAO here is taken
    // from the getter that returns its type.
    private val holdDao = db.mediaInfoDao
    private val notificationDao = db.eltaRoDao
    private val reminderDao = db.remindersDao
    private val bookmarkDao = db.notificationDao
    private val cyraVelDao = db.bookStreamDao
    private val loanDao = db.reminderDao
    private val quanerelLoanDao = db.statisticsDao
    private val bookDao = db.loanDao
    private val bookInfoDao = db.bookInfoDao
    private val lastUsedDao = db.lastUsedDao
    private val bookStreamDao = db.holdDao
    private val mediaInfoDao = db.favoritesDao
    private val annotationDao = db.annotationDao
    private val statisticsDao = db.mediaSettingDao
    private val favoritesDao = db.bookmarkDao
    private val visualizationDao = db.visualizationDao
    private val bookStatsDao = db.mediaSettingDao
    private val searchHistoryDao = db.cyraVelDao
    private val mediaSettingDao = db.historyDao
    private val eltaRoDao = db.searchHistoryDao

    /**
     * SearchHistory rows are stored as given, with no mapping step.
     */
    override fun insertSearches(searchHistoryEntries: List<SearchHistory>) {
        searchHistoryDao.insert(searchHistoryEntries)
    }

    override fun deleteEltaRo(recordId: String) {
        eltaRoDao.deleteByRecordId(recordId)
    }

    /**
     * Runs the deletes one after another with no transaction in this method, so if one throws, the
     * tables already cleared stay empty and the rest keep their rows. It is not suspend, so it
     * runs on the caller's thread.
     */
    override fun clearAll() {
        loanDao.clear()
        bookDao.deleteAll()
        bookStreamDao.deleteAll()
        bookInfoDao.deleteAll()
        lastUsedDao.deleteAll()
        annotationDao.clearAll()
        favoritesDao.clear()
        searchHistoryDao.deleteAll()
        mediaSettingDao.deleteAll()
        visualizationDao.deleteAllEvents()
        visualizationDao.deleteAllTotals()
        quanerelLoanDao.deleteAll()
        holdDao.deleteAll()
        // No bulk delete is called on this DAO; rows are loaded and deleted one at a time, so the
        // cost grows with the row count.
        bookStatsDao.getAll().forEach { bookStatsDao.delete(it) }
        reminderDao.clear()
        notificationDao.clear()
        cyraVelDao.clear()
        mediaInfoDao.deleteAll()
        bookmarkDao.deleteAll()
    }

    override suspend fun saveDownload(suggestion: PurchaseSuggestion) {
        cyraVelDao.add(toDownloadModel(suggestion))
    }

    override suspend fun insertSuggestions(suggestions: List<PurchaseSuggestion>) {
        // All suggestions are mapped first and then written in one addAll call, unlike
        // saveDownload's single add.
        val models = suggestions.map { toDownloadModel(it) }
        cyraVelDao.addAll(models)
    }

    override suspend fun clearEventBus() {
        cyraVelDao.clear()
    }

    override suspend fun saveState(mediaSetting: MediaSetting) {
        mediaSettingDao.insert(toPairEntity(mediaSetting))
    }

    override suspend fun getNotification(id: String): Notification? {
        // A missing row stays null and is not converted; a found summary is mapped to a
        // Notification.
        return notificationDao.findById(id)?.let { toNotificationFromSummary(it) }
    }

    override suspend fun getAllNotifications(): List<Notification> {
        return notificationDao.getAll().map { toNotificationFromSummary(it) }
    }

    override suspend fun updateBookmark(bookmark: Bookmark) {
        bookmarkDao.update(bookmark.toBookmarkEntity())
    }

    override suspend fun getLastUsed(recordId: String): LastUsed? {
        return lastUsedDao.findByRecordId(recordId)?.let { toSyncPosition(it) }
    }

    /**
     * The pendingSync flag is stored on the row so that getPendingLastUsed, through
     * findPendingSync, can return the rows still waiting to be sent.
     */
    override suspend fun insertLastUsed(lastUsed: LastUsed, pendingSync: Boolean) {
        val entity = LastUsedEntity().apply {
            recordId = lastUsed.recordId
            position = lastUsed.position
            id = lastUsed.id
            dateLastUsed = lastUsed.dateLastUsed
            progress = lastUsed.progress
            chapter = lastUsed.chapter
            // The model's extra5 value is the one stored as the entity's mediaId.
            mediaId = lastUsed.extra5
            isPendingSync = pendingSync
        }
        lastUsedDao.insert(entity)
    }

    override suspend fun getBookmarks(mediaId: String): List<Bookmark> {
        return bookmarkDao.getBookmarkFromMediaId(mediaId).map { it.toBookmarkFromEntity() }
    }

    override suspend fun insertAnnotation(annotation: SyncAnnotation) {
        annotationDao.insert(annotation.toAnnotationEntity())
    }

    override suspend fun updateAnnotation(annotation: SyncAnnotation) {
        annotationDao.update(annotation.toAnnotationEntity())
    }

    /**
     * The row must match both the annotation id and createdBy; the same id under another owner
     * gives null.
     */
    override suspend fun getAnnotation(id: String, createdBy: String): SyncAnnotation? {
        return annotationDao.findByIdAndOwner(id, createdBy)?.let { toRecordFromAnnotation(it) }
    }

    override fun clearSearches() {
        searchHistoryDao.deleteAll()
    }

    /**
     * Removes the reminder row with this event id; markSynced delegates here.
     */
    override fun setLastSession(eventId: String) {
        reminderDao.removeById(eventId)
    }

    override suspend fun getCount(event: CalendarEvent): Int {
        // Returns the value from the reminder DAO's add, narrowed with toInt.
        return reminderDao.add(toProfileEntity(event)).toInt()
    }

    override suspend fun getSyncStatus(eventId: String): CalendarEvent? {
        return reminderDao.findById(eventId)?.let { toProfileModel(it) }
    }

    override suspend fun getStatisticsEvents(): List<StatisticEvent> {
        return statisticsDao.getAll().map { toSyncModel(it) }
    }

    override suspend fun deleteStatisticEvent(event: StatisticEvent) {
        statisticsDao.delete(toSyncEntity(event))
    }

    override suspend fun storeStatisticEvent(event: StatisticEvent) {
        statisticsDao.insert(toSyncEntity(event))
    }

    override suspend fun getSyncQueue(): List<CalendarEvent> {
        // Every stored reminder is returned as a CalendarEvent, with no filtering here.
        return reminderDao.getAll().map { toProfileModel(it) }
    }

    override suspend fun saveHistory(hold: Hold) {
        // The single hold is wrapped in a one-element list so that the same insertAll path as
        // saveHistoryList is used.
        holdDao.insertAll(listOf(toRecordSummary(hold)))
    }

    override suspend fun clearNotifications() {
        notificationDao.clear()
    }

    override suspend fun saveHistoryList(holds: List<Hold>) {
        val models = holds.map { toRecordSummary(it) }
        holdDao.insertAll(models)
    }

    override suspend fun updateNotification(notification: Notification) {
        // Goes through the same add call that saveNotifications uses, for a single entity.
        notificationDao.add(notification.toNotificationEntity())
    }

    override suspend fun saveNotifications(notifications: List<Notification>) {
        // Issues one add per notification, whereas insertNotifications sends the whole mapped list
        // in one addAll call.
        notifications.forEach { notificationDao.add(it.toNotificationEntity()) }
    }

    override suspend fun insertNotifications(notifications: List<Notification>) {
        val models = notifications.map { it.toNotificationEntity() }
        notificationDao.addAll(models)
    }

    override suspend fun getHistory(): List<Hold> {
        return holdDao.getAll().map { toRecordEntityFromSummary(it) }
    }

    override suspend fun clearSession() {
        holdDao.deleteAll()
    }

    override suspend fun insertBookFromLoan(loan: LoanRecord) {
        // Only the record key, the loan id (checkoutId as text) and the audio flag are set; every
        // other Book field keeps its default.
        val book = Book().apply {
            recordId = loan.storageKey
            loanId = loan.checkoutId.toString()
            isAudioBook = loan.isAudio
        }
        bookDao.insert(book)
    }

    override suspend fun deleteBook(id: String) {
        bookDao.deleteByRecordId(id)
    }

    override suspend fun getAllBookmarks(): List<Bookmark> {
        return bookmarkDao.getAll().map { it.toBookmarkFromEntity() }
    }

    override suspend fun getLoanById(id: String): LoanRecord? {
        return loanDao.findById(id)?.let { toRecordInfoFromSync(it) }
    }

    override suspend fun getLoanByReference(reference: String): LoanRecord? {
        return loanDao.findByUrl(reference)?.let { toRecordInfoFromSync(it) }
    }

    override suspend fun getLoansAllInfo(): List<LoanRecord> {
        // A null result from getAll becomes an empty list. Each loan is then enriched through
        // getLoanAllInfo, so a single listing makes several further queries per loan.
        return loanDao.getAll()?.map { getLoanAllInfo(toRecordInfoFromSync(it)) } ?: emptyList()
    }

    override suspend fun addLoan(loan: LoanRecord) {
        loanDao.add(toSyncRecordFromInfo(loan))
    }

    override suspend fun updateLoan(loan: LoanRecord) {
        loanDao.update(toSyncRecordFromInfo(loan))
    }

    override suspend fun deleteMediaInfo(id: String) {
        mediaInfoDao.deleteById(id)
    }

    override suspend fun deleteFavorite(id: String) {
        // The favorite is looked up first and deleted only if found; an unknown id does nothing.
        favoritesDao.findByRecordId(id)?.let { favoritesDao.delete(it) }
    }

    override suspend fun removeLoan(id: String) {
        loanDao.remove(id)
    }

    override suspend fun insertBookmark(bookmark: Bookmark) {
        bookmarkDao.insert(bookmark.toBookmarkEntity())
    }

    override suspend fun deleteLastUsed(recordId: String) {
        lastUsedDao.deleteByRecordId(recordId)
    }

    override suspend fun getBookmarksToSync(includeSynced: Boolean): List<Bookmark> {
        // includeSynced is passed through to the DAO query unchanged.
        return bookmarkDao.getPendingToAddBookmarks(includeSynced).map { it.toBookmarkFromEntity() }
    }

    override suspend fun getBookmarksToDelete(includeSynced: Boolean): List<Bookmark> {
        return bookmarkDao.getPendingToDeleteBookmarks(includeSynced).map { it.toBookmarkFromEntity() }
    }

    override suspend fun getAudiobookInfo(loanId: String): QuaneRelInfo? {
        // Returns the QuaneRelInfo held on the stored row, or null when no row has this loan id.
        return quanerelLoanDao.findByLoanId(loanId)?.quaneRelInfo
    }

    override suspend fun getPendingLastUsed(): List<LastUsed> {
        return lastUsedDao.findPendingSync().map { toSyncPosition(it) }
    }

    override suspend fun deleteQuanerelLoan(loanId: String) {
        quanerelLoanDao.delete(loanId)
    }

    override suspend fun findAllAnnotationsByBookId(bookId: String): List<SyncAnnotation> {
        return annotationDao.findAllByUser(bookId).map { toRecordFromAnnotation(it) }
    }

    override suspend fun deleteAnnotation(annotation: SyncAnnotation) {
        annotationDao.delete(annotation.toAnnotationEntity())
    }

    override suspend fun getLoanByPath(path: String): LoanRecord? {
        return loanDao.findByPath(path)?.let { toRecordInfoFromSync(it) }
    }

    override suspend fun insertQuanerelLoan(loanId: String, quanerelInfo: QuaneRelInfo) {
        // contentId comes from the info's checkout and is null when checkout is null.
        val loan = QuanerelLoan().apply {
            this.loanId = loanId
            contentId = quanerelInfo.checkout?.contentId
            this.quaneRelInfo = quanerelInfo
        }
        quanerelLoanDao.insert(loan)
    }

    override suspend fun findMediaInfoByResourceId(resourceId: String): List<MediaInfo> {
        return mediaInfoDao.findAllFor(resourceId).map { toRecordItem(it) }
    }

    override suspend fun updateStreamsByPath(path: String) {
        // The streams for this path are read and then written back as they were read.
        val inList = bookStreamDao.findAllByPath(path)
        bookStreamDao.updateAll(inList)
    }

    override suspend fun getRecordBookInfo(recordId: String): RecordBookInfo? {
        val info = bookInfoDao.findByRecordId(recordId)
        // fileSize is narrowed from Long to Int, so sizes above Int.MAX_VALUE wrap. streams is
        // left empty here; getLoanAllInfo fills it separately from the stream table.
        return if (info == null) null
        else RecordBookInfo(
            info.recordId,
            info.format,
            info.fileSize.toInt(),
            emptyList(),
            info.language,
            info.originalImageUrl,
            info.responseSize
        )
    }

    override suspend fun updateRecordBookInfo(bookInfo: RecordBookInfo) {
        // When no book-info row exists the info update is skipped, but the stream replacement
        // below still runs.
        val info = bookInfoDao.findByRecordId(bookInfo.recordId)
        info?.apply {
            fileSize = bookInfo.size.toLong()
            // The format goes through addFormat rather than being assigned.
            addFormat(bookInfo.format)
            bookInfoDao.update(this)
        }
        // Streams are replaced only when the new list is non-empty, so an empty list keeps the
        // stored streams. Old rows are deleted before the insert so the two sets never mix.
        if (bookInfo.streams.isNotEmpty()) {
            val bookStreams = bookInfo.streams.map {
                BookStream(it).apply {
                    // Setting path to recordId is what lets findAllByPath(recordId) in
                    // getLoanAllInfo find these streams again.
                    path = bookInfo.recordId
                }
            }
            bookStreamDao.deleteByPath(bookInfo.recordId)
            bookStreamDao.insertAll(bookStreams)
        }
    }

    override suspend fun updateResponseSize(recordId: String, responseSize: Long) {
        // Nothing happens when no book-info row exists for the record.
        val info = bookInfoDao.findByRecordId(recordId)
        info?.apply {
            this.responseSize = responseSize
            bookInfoDao.update(this)
        }
    }

    override suspend fun getPendingAddAnnotations(): List<SyncAnnotation> {
        return annotationDao.getAllPending().map { toRecordFromAnnotation(it) }
    }

    override suspend fun getPendingDeleteAnnotations(): List<SyncAnnotation> {
        return annotationDao.listAllActive().map { toRecordFromAnnotation(it) }
    }

    override suspend fun insertRecordMediaInfos(mediaInfos: List<RecordMediaInfo>) {
        // The list position is passed as the chapter index, so the third item is stored with index
        // 2. The order of the input therefore fixes the chapter numbering.
        val chapters = mediaInfos.mapIndexed { index, info ->
            toChapterDto(info, index)
        }
        mediaInfoDao.insertAll(chapters)
    }

    override suspend fun getChapters(recordId: String): List<RecordMediaInfo> {
        return mediaInfoDao.findAllFor(recordId).map { toChapterEntity(it) }
    }

    override fun getSearches(): List<SearchHistory> {
        return searchHistoryDao.getAll()
    }

    override fun deleteSearchHistory(label: String) {
        searchHistoryDao.deleteByLabel(label)
    }

    override suspend fun insertLoanRecord(loan: LoanRecord) {
        // Book info is keyed by the loan's storageKey, the same key the last-used, stream and
        // chapter lookups use later. availableTime is stored as responseSize.
        val bookInfo = BookInfo().apply {
            recordId = loan.storageKey
            title = loan.title
            author = loan.author
            setImage(loan.cover)
            responseSize = loan.availableTime
            // An empty format is not added.
            if (loan.format.isNotEmpty()) addFormat(loan.format)
        }
        bookInfoDao.insert(bookInfo)
    }

    override suspend fun insertLastUsedFromLoan(loan: LoanRecord) {
        val lastUsed = LastUsedEntity().apply {
            // Only the record key is set, with no chapter (the entity's "0" would be opened as one);
            // every other field keeps the entity's defaults until real progress is saved.
            recordId = loan.storageKey
            chapter = ""
        }
        lastUsedDao.insert(lastUsed)
    }

    override suspend fun deleteLoanRecord(recordId: String) {
        bookInfoDao.deleteByRecordId(recordId)
    }

    override suspend fun getLoanAllInfo(id: String): LoanRecord? {
        // A loan found by id is enriched through getLoanAllInfo(loan); no stored loan gives null.
        return getLoanById(id)?.let { getLoanAllInfo(it) }
    }

    override suspend fun getLoanAllInfoByRecordId(recordId: String): LoanRecord? {
        // Same as the id form, but the stored loan is found by its path.
        return getLoanByPath(recordId)?.let { getLoanAllInfo(it) }
    }

    override suspend fun getLoanAllInfo(loan: LoanRecord): LoanRecord {
        if (loan.isEbook) {
            // For ebooks, playTime carries the RecordBookInfo. Its streams are loaded only when
            // book info exists.
            loan.playTime = getRecordBookInfo(loan.storageKey)
            loan.playTime?.let { bookInfo ->
                bookInfo.streams = bookStreamDao.findAllByPath(loan.storageKey).map { toLoanItem(it) }
            }
            // With no last-used row, progress, dateLastUsed and listeningProgress keep the values
            // the loan already had.
            getLastUsed(loan.storageKey)?.let { lastUsed ->
                loan.progress = lastUsed.progress.toInt()
                loan.dateLastUsed = lastUsed.dateLastUsed
                loan.listeningProgress = lastUsed
            }
        } else if (loan.isStreamable) {
            // The media setting is looked up by recordId, while book info, chapters and last-used
            // rows are looked up by storageKey. A missing setting still yields the 1.0 default.
            loan.mediaSetting = getMediaSetting(loan.recordId)
            // Free streamable loans also get book info and last-used progress, before the chapter
            // or playlist branch below may overwrite progress.
            if (loan.isFree) {
                loan.playTime = getRecordBookInfo(loan.storageKey)
                loan.listeningProgress = getLastUsed(loan.storageKey)
                loan.progress = loan.listeningProgress?.progress?.toInt()
            }

            if (!loan.isQuanerel) {
                loan.chapters = getChapters(loan.storageKey)
                // An empty chapter list leaves the current chapter, progress and totals as they
                // were.
                if (loan.chapters?.isNotEmpty() == true) {
                    getLastUsed(loan.storageKey)?.let { lastUsed ->
                        // An empty stored chapter means the first one
                        val chapter = if (lastUsed.chapter.isEmpty()) "0" else lastUsed.chapter
                        // A stored chapter of "3" gives 3, and "" becomes "0", giving 0. Text that
                        // is not a number makes toInt throw NumberFormatException.
                        loan.userCurrentChapter = chapter.toInt()
                        loan.progress = lastUsed.progress.toInt()
                        // The total is the number of stored chapters.
                        loan.totalChapters = loan.chapters!!.size
                        loan.dateLastUsed = lastUsed.dateLastUsed
                        loan.listeningProgress = lastUsed
                    } ?: run {
                        // With no last-used row, the loan starts at chapter 0 with zero progress.
                        loan.userCurrentChapter = 0
                        loan.progress = 0
                    }
                }
            } else {
                // Playlist lookup is keyed by checkoutId as a string, matching the loanId written
                // by insertQuanerelLoan.
                loan.playlist = getAudiobookInfo(loan.checkoutId.toString())
                // A null playlist leaves the chapter and progress fields untouched.
                if (loan.playlist != null) {
                    // Looked up by storageKey, like the other branches, so progress is read from
                    // the same last-used row.
                    val lastUsed = getLastUsed(loan.storageKey)
                    // An empty chapter is treated as no usable position and resets to the start,
                    // unlike the non-Quanerel branch, which maps an empty chapter to "0".
                    if (lastUsed != null && lastUsed.chapter.isNotEmpty()) {
                        // Text that is not a number makes toInt throw NumberFormatException here
                        // as well.
                        loan.userCurrentChapter = lastUsed.chapter.toInt()
                        loan.progress = lastUsed.progress.toInt()
                        // A playlist without chapters gives a total of 0.
                        loan.totalChapters = loan.playlist?.chapters?.size ?: 0
                        loan.dateLastUsed = lastUsed.dateLastUsed
                        loan.listeningProgress = lastUsed
                    } else {
                        loan.userCurrentChapter = 0
                        loan.progress = 0
                    }
                }
            }
        }
        // The same loan instance is changed in place and returned; no copy is made.
        return loan
    }

    // Falls back to a default setting of 1.0 when nothing is stored for the resource
    suspend fun getMediaSetting(resourceId: String): MediaSetting {
        // For example, an unknown resourceId "x" returns MediaSetting("x", 1f).
        return mediaSettingDao.findByResourceId(resourceId)?.let { toPairModel(it) }
            ?: MediaSetting(resourceId, 1f)
    }

    // The members below are LocalDataSource's other names for the work done above.

    override suspend fun updateStatisticEvent(item: StatisticEvent) {
        // Removes the stored event that matches the mapped entity; nothing is inserted.
        statisticsDao.delete(toSyncEntity(item))
    }

    override suspend fun deleteNote(stateId: String) = deleteLoanRecord(stateId)

    override suspend fun saveNote(auth: RecordBookInfo) = updateRecordBookInfo(auth)

    override suspend fun markSynced(entityId: String) = setLastSession(entityId)

    override fun insertSearch(sessionId: String) {
        // A single SearchHistory is built from the session id and stored through the list insert.
        searchHistoryDao.insert(listOf(SearchHistory(sessionId)))
    }

    override fun reset() = clearAll()

    override suspend fun getCatalog(): List<LastUsed> = getPendingLastUsed()

    override suspend fun saveBookmark(bookmark: Bookmark) = insertBookmark(bookmark)

    override suspend fun deleteBookmarkById(bookmarkId: String) {
        // All bookmarks are loaded and filtered in memory. Each match goes through deleteBookmark,
        // so it is flagged rather than removed, and an id with no match does nothing.
        bookmarkDao.getAll().filter { it.id == bookmarkId }.forEach { deleteBookmark(it.toBookmarkFromEntity()) }
    }

    override suspend fun saveLoan(item: LoanRecord) = addLoan(item)

    override suspend fun getLoanEntry(loanId: String): LoanRecord? = getLoanById(loanId)

    override suspend fun getAllItems(): List<LoanRecord> = getLoansAllInfo()

    override suspend fun getLoan(loanId: String): LoanRecord? = getLoanAllInfo(loanId)

    override suspend fun updateItem(item: LoanRecord) = updateLoan(item)

    override suspend fun updateRecords(records: List<PurchaseSuggestion>) = insertSuggestions(records)

    override suspend fun updateRecord(record: PurchaseSuggestion) = saveDownload(record)

    override suspend fun getItemsByQuery(query: String): List<MediaInfo> = findMediaInfoByResourceId(query)

    override suspend fun removeAllFor(userId: String) = deleteMediaInfo(userId)

    override suspend fun getLoanRecord(fileId: String): LoanRecord? = getLoanByPath(fileId)

    override suspend fun deleteLink(id: String) = deleteMediaInfo(id)

    override fun removeFromQueue(mediaType: String) = deleteEltaRo(mediaType)

    override suspend fun saveEntry(moves: SyncAnnotation) = insertAnnotation(moves)

    override suspend fun findItem(id: String): LoanRecord? = getLoanByReference(id)

    override suspend fun deleteResource(resourceId: String) = deleteQuanerelLoan(resourceId)

    override suspend fun getNote(bookId: String): RecordBookInfo? = getRecordBookInfo(bookId)

    /**
     * title is passed as the annotation id and contentId as the owner (createdBy).
     */
    override suspend fun findEntry(title: String, contentId: String): SyncAnnotation? = getAnnotation(title, contentId)

    override suspend fun getResource(key: String): QuaneRelInfo? = getAudiobookInfo(key)

    override suspend fun saveItem(item: LoanRecord) = insertLoanRecord(item)

    override suspend fun saveResource(key: String, data: QuaneRelInfo) = insertQuanerelLoan(key, data)

    override suspend fun getLinks(userId: String): List<RecordMediaInfo> = getChapters(userId)

    override suspend fun saveRecord(record: Notification) = updateNotification(record)

    /**
     * Issues one delete per notification, in list order.
     */
    override suspend fun deleteRecords(records: List<Notification>) = records.forEach { deleteNotification(it) }

    /**
     * Returns every stored annotation, not only those pending sync.
     */
    override suspend fun getAllEntries(): List<SyncAnnotation> = annotationDao.getAll().map { toRecordFromAnnotation(it) }

    override suspend fun deleteLoan(loanId: String) = removeLoan(loanId)

    override suspend fun saveLinks(links: List<RecordMediaInfo>) = insertRecordMediaInfos(links)

    /**
     * The query is passed on as the book id.
     */
    override suspend fun searchItems(query: String): List<SyncAnnotation> = findAllAnnotationsByBookId(query)

    override suspend fun updateEntry(entry: SyncAnnotation) = updateAnnotation(entry)

    override suspend fun upsertItem(item: LoanRecord) = addLoan(item)

    override suspend fun transformItem(loan: LoanRecord): LoanRecord = getLoanAllInfo(loan)

    /**
     * The loan is removed by its checkoutId as text, the same form insertBookFromLoan stores as
     * loanId.
     */
    override suspend fun deleteItem(item: LoanRecord) = removeLoan(item.checkoutId.toString())

    override suspend fun deleteEntry(entry: SyncAnnotation) = deleteAnnotation(entry)

    /**
     * The timestamp is stored as the book info's responseSize; nothing happens if the record has
     * no book info.
     */
    override suspend fun updateTimestamp(id: String, updatedAt: Long) = updateResponseSize(id, updatedAt)

    override suspend fun getLatestEntries(): List<SyncAnnotation> = getPendingAddAnnotations()

    override suspend fun removeItem(id: String) = deleteBook(id)

    /**
     * Kept, marked as pending deletion, until the deletion reaches the server.
     */
    override suspend fun deleteBookmark(bookmark: Bookmark) = updateBookmark(bookmark.copy(isDeleted = true))

    override suspend fun deleteNotification(notification: Notification) {
        // Unlike deleteBookmark, this passes the entity to the DAO's remove rather than flagging
        // it.
        notificationDao.remove(notification.toNotificationEntity())
    }

    override suspend fun markAsRead(notifications: List<Notification>) {
        // Copies with unread set to false are written back through addAll; the caller's
        // notification objects are not changed.
        notificationDao.addAll(notifications.map { it.copy(unread = false).toNotificationEntity() })
    }

}
