/*
 * Converts between the app's models and the Room entities that store them, for bookmarks,
 * notifications, annotations, reminders, statistics events, holds, loans, media info and playback
 * speed. Writing puts each model field into the entity property at its column's position, so a
 * property's name often says nothing of what it holds. Reading does the reverse pairing and turns
 * null entity text into "" and null numbers or flags into 0 or false. The functions keep no state,
 * and together with the statistics payload mappers they compile into one JVM class named
 * ModelMappers.
 */
@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import app.book.BookInfo2
import app.book.BookStream
import app.library.model.CalendarEvent
import app.library.model.Hold
import app.library.model.Notification
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion
import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.MediaSetting
import app.quanerel.RecordMediaInfo
import app.quanerel.Stream
import app.reading.StatisticEvent
import app.statistics.StatisticsEvent
import bookmarks.BookmarkEntity
import media.MediaInfo
import media.entity.MediaInfoEntity
import media.entity.MediaSettingEntity
import user.model.BookRecord
import user.model.CyraVelUser
import user.model.UserEvent
import user.model.UserNotification

// The Room entities of RoomDataSource's tables and the models the app reads. Each entity's DAO binds
// its properties to the table's columns by position, so each mapper follows that column order.

fun Bookmark.toBookmarkEntity(): BookmarkEntity =
    BookmarkEntity(id, mediaId, userId, title, chapter, time, note, pendingSync, isDeleted)

/**
 * Arguments go by position, so the entity's timestamp fills time and its isSynced fills the
 * pendingSync slot; null ids, title and note become "".
 */
fun BookmarkEntity.toBookmarkFromEntity(): Bookmark =
    Bookmark(id, mediaId ?: "", userId ?: "", title ?: "", chapter, timestamp, note ?: "", isSynced, isDeleted)

/**
 * One-way only: the suggestion's status enum is stored as its constant name.
 */
fun toDownloadModel(suggestion: PurchaseSuggestion): CyraVelUser = with(suggestion) {
    CyraVelUser(id, nInf, title, author, creationDate, modificationDate, status.name)
}

/**
 * MediaSetting.recordId is kept as the entity's resourceId; toPairModel reads it back from there,
 * so a speed round-trips unchanged.
 */
fun toPairEntity(mediaSetting: MediaSetting): MediaSettingEntity =
    MediaSettingEntity(mediaSetting.recordId, mediaSetting.speed)

fun toPairModel(entity: MediaSettingEntity): MediaSetting = MediaSetting(entity.resourceId, entity.speed)

// Notification columns: id, subject, content, dateCreated, unread.
fun toNotificationFromSummary(entity: UserNotification): Notification =
    Notification(entity.notificationId, entity.message ?: "", entity.title ?: "", entity.timestamp, entity.read)

/**
 * toNotificationFromSummary reads these five values back from the same positions, with null text
 * becoming "".
 */
fun Notification.toNotificationEntity(): UserNotification =
    UserNotification(notificationId, subject, content, dateCreated, unread)

/**
 * mediaId is not a constructor parameter, so it is set afterwards into extra5, with null stored as
 * "".
 */
fun toSyncPosition(entity: app.book.LastUsed): LastUsed =
    LastUsed(entity.recordId, entity.id, entity.dateLastUsed, entity.position, entity.chapter, entity.progress)
        .apply { extra5 = entity.mediaId.orEmpty() }

// Annotation columns: annotationId, id, idRef, book_id, is_bookmark, notes, selected_text,
// content_cfi, color, deleted, date, progress, is_sync, contextReadingPoint.
fun SyncAnnotation.toAnnotationEntity(): app.annotation2.BookRecord = app.annotation2.BookRecord().also {
    // Each property takes the field for the column at its position. For example, uuid holds the
    // annotation id, title holds the chapter (idRef) and author holds the book id.
    // toRecordFromAnnotation reads every pairing back from the same property, so changing one
    // pairing means changing both.
    it.uuid = id
    it.title = idRef
    it.author = bookId
    it.isFavorite = isBookmark
    it.publisher = notes
    it.cover = selectedText
    it.thumbnail = locationCfi
    it.localPath = color
    // The entity's timestamp property carries the annotation's version, not a clock time.
    it.timestamp = version
    it.progress = progress
    it.isEnabled = synced
    // isSynced carries the deleted flag, and toRecordFromAnnotation reads isDeleted from it.
    it.isSynced = isDeleted
    it.extra = contextReadingPoint
}

/** The server knows an annotation by the id it was sent with (its uuid). */
fun toRecordFromAnnotation(entity: app.annotation2.BookRecord): SyncAnnotation = SyncAnnotation(
    id = entity.uuid ?: "", globalId = entity.uuid ?: "", bookId = entity.author ?: "", version = entity.timestamp,
    synced = entity.isEnabled, isDeleted = entity.isSynced, idRef = entity.title ?: "",
    locationCfi = entity.thumbnail ?: "", selectedText = entity.cover ?: "", color = entity.localPath ?: "",
    notes = entity.publisher ?: "", isBookmark = entity.isFavorite, progress = entity.progress,
    contextReadingPoint = entity.extra ?: ""
)

// Reminder columns: reminder_id, title, is_active, time, repeat, eventId.
fun toProfileEntity(event: CalendarEvent): UserEvent =
    UserEvent(event.priority, event.title, event.allDay, event.timestamp, event.repeat, event.eventId)

/**
 * Reverses toProfileEntity by position (kind, details, flagged, label fill priority, title,
 * allDay, repeat); null details or label become "".
 */
fun toProfileModel(entity: UserEvent): CalendarEvent =
    CalendarEvent(entity.kind, entity.details ?: "", entity.flagged, entity.timestamp, entity.label ?: "", entity.eventId)

// StatisticsEventReader columns: _id, st_id, date_open, date_close, checkoutid, recordId, pages,
// reading_percentage, is_closed, chapter, is_audio, is_video.
fun toSyncModel(entity: StatisticsEvent): StatisticEvent = StatisticEvent(
    entity.recordId ?: 0L, entity.title ?: "", entity.createdAt, entity.updatedAt, entity.dateText ?: "",
    entity.formattedDate ?: "", entity.score, entity.weight, entity.isVisible, entity.userName ?: "",
    entity.isLiked, entity.isPending
)

/**
 * All twelve fields go in column order; toSyncModel reads them back by position, with a null
 * recordId giving 0L and null text giving "".
 */
fun toSyncEntity(event: StatisticEvent): StatisticsEvent = with(event) {
    StatisticsEvent(id, stId, dateOpen, dateClose, checkOutId, recordId, pages, readingPercentage, isClosed, chapter, isAudio, isVideo)
}

// Holds columns: id, record_id, available, start_time, notified_time, available_until_time, status,
// issue_date, title, author, cover_url, format, special_format, parent_record_id, rssRhId.
fun toRecordSummary(hold: Hold): BookRecord = with(hold) {
    // Named arguments pair each hold field with the property at its column position, e.g. recordId
    // in title and status in format.
    BookRecord(
        id = id, title = recordId, active = available, modificationDate = startTime, expiryDate = notifiedTime,
        creationDate = availableUntilTime, format = status, author = issueDate, subtitle = title, coverUrl = author,
        language = coverUrl, description = format, isbn = specialFormat, summary = parentRecordId, publisher = rssRhId
    )
}

/**
 * Inverts every pairing of toRecordSummary; null text becomes "".
 */
fun toRecordEntityFromSummary(entity: BookRecord): Hold = with(entity) {
    Hold(
        id = id, recordId = title ?: "", available = active, startTime = modificationDate, notifiedTime = expiryDate,
        availableUntilTime = creationDate, status = format ?: "", issueDate = author ?: "", title = subtitle ?: "",
        author = coverUrl ?: "", coverUrl = language ?: "", format = description ?: "", specialFormat = isbn ?: "",
        parentRecordId = summary ?: "", rssRhId = publisher ?: ""
    )
}

// Loan columns: id, record_id, full_record_id, start_date, end_date, format, downloadUrl, renewable,
// renewed, returnable, issue_date, title, author, cover, file_error, special_format,
// original_image_url, not_download, rssRhId, isLearningExperience, learningExperienceId, iconId.
fun toSyncRecordFromInfo(loan: LoanRecord): BookInfo2 = BookInfo2().also {
    // The integer checkout id is stored as decimal text: 42 becomes "42", and toRecordInfoFromSync
    // parses it back, giving 0 for null or non-numeric text.
    it.category = loan.checkoutId.toString()
    it.sortKey = loan.recordId
    it.id = loan.storageKey
    it.timestamp = loan.startTime
    it.size = loan.endTime
    // Formats are added through addFormat, and toRecordInfoFromSync reads them back from formats.
    it.addFormat(loan.format)
    it.url = loan.downloadUrl
    it.isDownloaded = loan.renewable
    it.isFavorite = loan.renewed
    it.isLocked = loan.returnable
    it.subject = loan.issueDate
    it.series = loan.title
    // The author goes in through setSummary; toRecordInfoFromSync reads author from
    // subjectOrEmpty.
    it.setSummary(loan.author)
    it.title = loan.cover
    it.note = loan.specialFormat
    it.localPath = loan.originalImageUrl
    it.source = loan.rssRhId
    // A null flagged reads back as false.
    it.flagged = loan.isLearningExperience
    it.thumbnailUrl = loan.learningExperienceId
    it.author = loan.iconId
}

/**
 * Reverses toSyncRecordFromInfo property by property; null text becomes "".
 */
fun toRecordInfoFromSync(entity: BookInfo2): LoanRecord = LoanRecord(
    recordId = entity.sortKey ?: "", title = entity.series, author = entity.subjectOrEmpty, cover = entity.title ?: "",
    downloadUrl = entity.url ?: "", startTime = entity.timestamp, endTime = entity.size, renewable = entity.isDownloaded,
    renewed = entity.isFavorite, returnable = entity.isLocked, format = entity.formats, specialFormat = entity.note ?: "",
    checkoutId = entity.category?.toIntOrNull() ?: 0, issueDate = entity.subject ?: "",
    originalImageUrl = entity.localPath ?: "", rssRhId = entity.source ?: "",
    isLearningExperience = entity.flagged ?: false, learningExperienceId = entity.thumbnailUrl ?: "", iconId = entity.author ?: ""
)

/**
 * Null text becomes "" and a null order becomes 0.
 */
fun toRecordItem(entity: MediaInfoEntity): MediaInfo = with(entity) {
    MediaInfo(
        id, resourceId ?: "", informaticsNumber ?: "", title ?: "", path ?: "", isInCloud, secondsLongMP3, language ?: "",
        subtitle ?: "", externalId ?: "", nubeplayerId ?: "", ocsId ?: "", ocsResourceId ?: "", size, externalType ?: "",
        isPhysical, fileFormat ?: "", order ?: 0
    )
}

// The list position becomes the chapter's order.
fun toChapterDto(info: RecordMediaInfo, index: Int): MediaInfoEntity = with(info) {
    // Language and subtitle are written as "", ocsId is stored as text, and order is the list
    // position: the third chapter gets 2.
    MediaInfoEntity(
        id, recordId, ItNumber, title, path, inCloud, duration, "", "", externalType = externalType,
        nubeplayerId = nubePlayerId, ocsId = ocsId.toString(), ocsResourceId = ocsResourceId, size = size,
        isPhysical = physical, fileFormat = fileFormat, order = index
    )
}

/**
 * ocsId text is parsed back to an Int, with null or non-numeric text giving 0; the last argument
 * is always false.
 */
fun toChapterEntity(entity: MediaInfoEntity): RecordMediaInfo = with(entity) {
    RecordMediaInfo(
        id, nubeplayerId ?: "", resourceId ?: "", informaticsNumber ?: "", title ?: "", ocsId?.toIntOrNull() ?: 0,
        ocsResourceId ?: "", path ?: "", size, isInCloud, secondsLongMP3, externalType ?: "", isPhysical,
        fileFormat ?: "", false
    )
}

// BookStream keeps a stream's share of the total as its duration and its id as its source.
fun toLoanItem(entity: BookStream): Stream =
    Stream(streamId = entity.source, size = entity.size.toInt(), pctOverTotal = entity.duration, href = entity.path)
