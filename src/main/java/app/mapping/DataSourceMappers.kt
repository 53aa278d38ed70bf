/*
 * Converts service response objects for records, loans, holds, events, lists, favorites, career
 * plans, reading positions and search into the app's models, and turns LastUsed back into the two
 * position request bodies. Each function builds a new object from its receiver's fields and keeps
 * no state, so the functions can be called in any order. Several mappers chain into others: search
 * results and purchase suggestions pass their records through toBookDetail, which uses
 * toWishListInfoFromLists and toAuthorList; skill details turn their optional resources into
 * records; calendars map days and days map events. Reading and listening positions share LastUsed,
 * spreading the fields it lacks over its extras, and each has a paired mapper that reads the
 * extras back.
 */
@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import api.model.FavoriteResponse
import api.model.GetFavoritesResponse
import api.model.HoldResponse
import api.model.InvitationResponse
import api.model.ItemRssResponse
import api.model.LastListeningResponse
import api.model.LastReadingResponse
import api.model.LoansRecordsResponse
import api.model.MediaChapter
import api.model.NotificationResponse
import api.model.PurchaseSuggestionResponse
import api.model.RecordBookResponse
import api.model.RecordInfoResponse
import api.model.RecordMediaInfoResponse
import api.model.RegistrationDeviceEntity
import api.model.RequestHoldResponse
import api.model.SearchResultResponse
import api.model.UserGroupResponse
import api.model.UserGroupsResponse
import api.model.UserListResponse
import app.calendar2.Event
import app.calendar2.EventDay
import app.calendar2.EventsCalendar
import app.career.CareerPlan
import app.career.CareerPlanLevel
import app.career.CareerPlanSkill
import app.career.CareerPlanSkillDetail
import app.career.CompletedCareerPlan
import app.career.LevelInProgress
import app.career.ResourcesObligatory
import app.device.RegistrationDevice
import app.follow.FollowedAuthorResponse
import app.follows.Author
import app.follows.FollowedAuthor
import app.library.model.Hold
import app.library.model.LibraryRecord
import app.library.model.Notification
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion
import app.library.model.RecordHistory
import app.model.UserReadingList
import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import app.quanerel.RecordBookInfo
import app.quanerel.RecordMediaInfo
import app.quanerel.Stream
import app.rss.RssItem
import app.user.model.Invitation
import app.usergroup.UserGroup
import app.usergroup.UserGroups
import careerplan.CareerPlanHistory
import careerplan.CurrentCareerPlan
import careerplan.SkillDetail
import eventresponse.EventCalendarResponse
import eventresponse.EventDayResponse
import eventresponse.EventResponse
import favorites.FavoriteInfo
import favorites.FavoriteRecord
import history.UserHistory
import model.ListItemModel
import model.ListRecordResponse
import search.model.AttachedResource
import search.model.SearchFilter
import search.model.SearchFilterValue
import search.model.SearchResult
import yi.RecordResponse
import velvitro.reader_kotlin.ui.lists.models.OtherAuthorsUI
import velvitro.reader_kotlin.ui.lists.models.RecordUI
import velvitro.reader_kotlin.ui.lists.models.RecordWishListInfoUI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Mappers from the services' responses to the app's models, as RetrofitDataSource uses them.
 * Missing text becomes "", missing numbers 0 and missing flags false.
 */

/** Record dates arrive as "yyyyMMdd" and are read as GMT midnight; an empty or unreadable one is null. */
private fun parseRecordDate(value: String?): Date? {
    // Null and empty text both end here, so no formatter is built for them.
    if (value.isNullOrEmpty()) return null
    // A new formatter per call, because a SimpleDateFormat is not safe to share between threads.
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale("en"))
    // Reading in GMT makes the parsed midnight the same instant on every device; with the device's
    // zone the Date would move by that zone's offset. An id TimeZone does not recognise also
    // yields GMT, so the lowercase spelling still gives GMT.
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    return try {
        // The formatter is lenient by default and parse(String) need not use the whole text, so an
        // out-of-range month or day rolls over into a later date instead of failing, and text
        // after the eight digits is not checked.
        dateFormat.parse(value)
    } catch (e: Exception) {
        // A ParseException, or anything else parse throws, leaves the date null instead of failing
        // the whole record.
        null
    }
}

/**
 * Only scalar fields get defaults: the list fields (formats, subjects, BISAC codes, resource
 * types, issue dates) are passed on as they arrive. The three dates go through parseRecordDate and
 * may be null. An AttachedResource is always built, with both parts empty when the response has
 * none, while the wish-list info stays null when absent and other authors become an empty list.
 */
fun RecordResponse.toBookDetail(): LibraryRecord = LibraryRecord(
    id = id ?: "",
    active = active ?: false,
    title = title ?: "",
    subtitle = subtitle ?: "",
    author = author ?: "",
    coverImageUrl = coverImageUrl ?: "",
    originalImageUrl = originalImageUrl ?: "",
    description = description ?: "",
    formats = formats,
    gradeLevel = gradeLevel ?: "",
    isbn = isbn ?: "",
    language = language ?: "",
    publicationDate = parseRecordDate(publicationDate),
    publisher = publihser ?: "",
    releaseDate = parseRecordDate(releaseDate),
    modificationDate = parseRecordDate(modificationDate),
    subject = subject ?: "",
    subjects = subjects,
    subjectsBisacCodes = subjectsBisacCodes,
    type = type ?: "",
    fileFormat = fileFormat ?: "",
    resourceTypes = resourceTypes,
    series = series ?: "",
    seriesPosition = seriesPosition ?: "",
    availableIssueDates = availableIssueDates,
    freeDownload = freeDownload ?: false,
    payPerCheckout = payPerCheckout ?: false,
    attachedResource = AttachedResource(attachedResource?.mode ?: "", attachedResource?.fileName ?: ""),
    availableCopies = availableCopies ?: 0,
    externalLink = externalLink ?: "",
    totalCheckouts = totalCheckouts ?: 0,
    totalViews = totalViews ?: 0,
    ppulicenciaCompleta = ppulicenciaCompleta ?: false,
    physicalMedium = physicalMedium ?: "",
    publicationPlace = publicationPlace ?: "",
    systemDetailsNote = systemDetailsNote ?: "",
    generalNote = generalNote ?: "",
    recordWishListInfo = recordWishListInfo?.let { toWishListInfoFromLists(it) },
    hasPreview = hasPreview ?: false,
    physicalFormat = physicalFormat ?: "",
    iconId = iconId ?: "",
    fileSize = fileSize ?: "",
    fileType = fileType ?: "",
    learningExperienceId = learningExperienceId ?: "",
    ppulicenseComplete = ppulicenseComplete ?: false,
    specialFormat = specialFormat ?: "",
    otherAuthors = otherAuthors?.let { toAuthorList(it) } ?: emptyList()
)

/** A career-plan resource as a catalogue record: only what the resource carries is filled in. */
fun SkillDetail.Resource.toLibraryRecord(): LibraryRecord = LibraryRecord(
    id = recordId ?: "", active = true, title = title ?: "", subtitle = "", author = "",
    coverImageUrl = coverUrl ?: "", originalImageUrl = "", description = "", formats = arrayListOf(),
    gradeLevel = "", isbn = "", language = "", publicationDate = null, publisher = "", releaseDate = null,
    modificationDate = null, subject = "", subjects = arrayListOf(), subjectsBisacCodes = arrayListOf(),
    type = "", fileFormat = "", resourceTypes = ArrayList(resourceTypes.orEmpty()), series = "",
    seriesPosition = "", availableIssueDates = arrayListOf(), freeDownload = false, payPerCheckout = false,
    attachedResource = AttachedResource("", ""), availableCopies = 0, externalLink = "", totalCheckouts = 0,
    totalViews = 0, ppulicenciaCompleta = false, physicalMedium = "", publicationPlace = "",
    systemDetailsNote = "", generalNote = "", recordWishListInfo = null, hasPreview = false,
    physicalFormat = "", iconId = "", fileSize = "", fileType = "", learningExperienceId = "",
    ppulicenseComplete = false, specialFormat = specialFormat ?: "", otherAuthors = emptyList()
)

/**
 * Arguments by position: id, cover URL, file size, language, ISBN, formats; missing formats become
 * an empty list.
 */
fun RecordBookResponse.toCategory(): RecordBook = RecordBook(
    id ?: "", coverImageUrl ?: "", fileSize ?: "", language ?: "", isbn ?: "", formats ?: emptyList()
)

/** The record id is the one asked for; the response's own ids name the file, not the record. */
fun RecordInfoResponse.toRecordDetail(recordId: String): RecordBookInfo = RecordBookInfo(
    recordId = recordId,
    format = format,
    size = size,
    streams = streams?.map {
        // Each stream's fields are copied as they arrive, without defaults; a missing stream list
        // becomes an empty one.
        Stream(it.inputEncoding, it.streamId, it.dependsOn, it.size, it.pctOverTotal, it.mediaType, it.href)
    } ?: emptyList()
)

/** The loan's format is its type key (resource type and formats joined), which LoanRecord's format checks read. */
fun LoansRecordsResponse.toRecordInfo(): LoanRecord = LoanRecord(
    recordId = recordId ?: "",
    title = title ?: "",
    author = author ?: "",
    cover = cover ?: coverUrl ?: "",
    downloadUrl = downloadUrl ?: "",
    startTime = startTime ?: 0L,
    endTime = endTime ?: 0L,
    renewable = renewable ?: false,
    renewed = renewed ?: false,
    returnable = returnable ?: false,
    format = getTypeKey(),
    specialFormat = specialFormat ?: "",
    checkoutId = id,
    issueDate = issueDate ?: "",
    originalImageUrl = originalImageUrl ?: "",
    rssRhId = rssRhId ?: "",
    isLearningExperience = isLearningExperience ?: false,
    learningExperienceId = learningExperienceId ?: "",
    iconId = iconId ?: ""
)

/**
 * Start and end dates pass through unchanged, and the seventh argument is always null.
 */
fun EventResponse.toEvent(): Event = Event(
    location ?: "", title ?: "", description ?: "", allDay ?: false, startDate, endDate, null,
    id ?: "", url ?: ""
)

/**
 * Each day keeps its date and its events in the order received.
 */
fun EventDayResponse.toEventDay(): EventDay = EventDay(date, events.map { it.toEvent() })

/**
 * The response's hasMore flag is what decides showEvents.
 */
fun EventCalendarResponse.toEventsCalendar(): EventsCalendar =
    EventsCalendar(showEvents = hasMore, dayEvents = days.map { it.toEventDay() })

/**
 * Filled through setters on a new list. id, userId and name are copied as they arrive; each item
 * is mapped with toUserListItemEntity, a missing item list becomes empty, and a missing cover
 * index becomes 0, the first cover.
 */
fun UserListResponse.toUserListsEntity(): UserReadingList = UserReadingList().also { list ->
    list.id = id
    list.userId = userId
    list.name = name
    list.description = description ?: ""
    list.isPrivateList = privateList ?: false
    list.items = items?.map { it.toUserListItemEntity() } ?: emptyList()
    list.selectedCoverIdx = selectedCoverIdx ?: 0
}

/**
 * Only the title gets a default; every other field, dates included, is copied as it arrives.
 */
fun ListRecordResponse.toUserListItemEntity(): ListItemModel =
    ListItemModel(id, listId, recordId, title.orEmpty(), coverUrl, creationDate, resourceTypes, specialFormat)

/** The bookmark's note travels in the chapter's image field, as the Bookmark table stores it. */
fun MediaChapter.toBookmark(): Bookmark =
    Bookmark(id, mediaId, userId, title, chapter, cueTime, image, pendingSync = false, isDeleted = false)

/**
 * The three times arrive as text and go through toLongOrNull, so missing or non-numeric text gives
 * 0 instead of throwing: "1700" becomes 1700, "abc" becomes 0.
 */
fun HoldResponse.toOfferRecord(): Hold = Hold(
    id = id ?: "",
    recordId = recordId ?: "",
    title = title ?: "",
    author = author ?: "",
    coverUrl = coverURL ?: "",
    format = format ?: "",
    parentRecordId = parentRecordId ?: "",
    available = available ?: false,
    startTime = startTime?.toLongOrNull() ?: 0L,
    availableUntilTime = availableUntilTime?.toLongOrNull() ?: 0L,
    notifiedTime = notifiedTime?.toLongOrNull() ?: 0L,
    status = status ?: "",
    specialFormat = specialFormat ?: "",
    issueDate = issueDate ?: "",
    rssRhId = rssRhId ?: ""
)

/**
 * Same shape as toOfferRecord, except that parentRecordId and available are copied without a
 * default.
 */
fun RequestHoldResponse.toOfferRecordAlt(): Hold = Hold(
    id = id ?: "",
    recordId = recordId ?: "",
    title = title ?: "",
    author = author ?: "",
    coverUrl = coverURL ?: "",
    format = format ?: "",
    parentRecordId = parentRecordId,
    available = available,
    startTime = startTime?.toLongOrNull() ?: 0L,
    availableUntilTime = availableUntilTime?.toLongOrNull() ?: 0L,
    notifiedTime = notifiedTime?.toLongOrNull() ?: 0L,
    status = status ?: "",
    specialFormat = specialFormat ?: "",
    issueDate = issueDate ?: "",
    rssRhId = rssRhId ?: ""
)

/**
 * Missing ids become 0 and a missing creation time 0L.
 */
fun InvitationResponse.toInvitation(): Invitation = Invitation(
    invitationId ?: 0, codClient ?: "", createdDate ?: 0L, guestEmail ?: "", userId ?: 0, guestId ?: 0
)

/**
 * Only the title gets a default; the other fields are copied as they arrive.
 */
fun FavoriteResponse.toLinkedItem(): FavoriteRecord = FavoriteRecord(
    id, iconId, date, author, format, physicalFormat, title ?: "", specialFormat, coverUrl, recordId
)

/**
 * Each favorite goes through toLinkedItem in order; itemsTotal is copied as it arrives.
 */
fun GetFavoritesResponse.toLinkedRecords(): FavoriteInfo =
    FavoriteInfo(items.map { it.toLinkedItem() }, itemsTotal)

/**
 * The status text is turned into an OrderStatus by OrderStatus.parse, and the nested record, when
 * present, goes through toBookDetail; otherwise the record stays null.
 */
fun PurchaseSuggestionResponse.toRecordPart(): PurchaseSuggestion = PurchaseSuggestion(
    id, nInf ?: "", title ?: "", author ?: "", creationDate, modificationDate, OrderStatus.parse(status),
    record?.toBookDetail()
)

/**
 * The creation date and the unread flag are copied without defaults.
 */
fun NotificationResponse.toNotificationFromEntity(): Notification =
    Notification(id ?: "", subject ?: "", content ?: "", dateCreated, unread)

/**
 * The registration sent to the push service: the device's own id names it, the token the login
 * gave (deviceFromLogin) is what gets registered, and the barcode is the user name.
 */
fun RegistrationDevice.toStatusRecord(): RegistrationDeviceEntity = RegistrationDeviceEntity(
    id = deviceId,
    registrationId = deviceFromLogin,
    deviceId = deviceId,
    deviceName = deviceName,
    userId = userId,
    userName = userBarcode,
    libraryId = clientId,
    projectId = platform
)

/** An annotation read back from the server is already synced. */
fun api.model.AnnotationResponse.toRecordFromEntity(): SyncAnnotation = SyncAnnotation(
    id = id, globalId = id, bookId = bookId, version = createDate, synced = true, idRef = idRef.orEmpty(),
    locationCfi = locationCfi.orEmpty(), selectedText = selectedText.orEmpty(), color = color.orEmpty(),
    notes = notes.orEmpty(), isBookmark = isBookmark, progress = progress, contextReadingPoint = contextReadingPoint.orEmpty()
)

/**
 * The author value is wrapped in an Author, and the follow date is copied as it arrives.
 */
fun FollowedAuthorResponse.toRecordWithAuthor(): FollowedAuthor = FollowedAuthor(followDate, Author(author))

/**
 * The receiver may be null: a null history or a null plan list gives an empty list. A missing
 * finish date becomes Date(0), the epoch instant, and not a null date.
 */
fun CareerPlanHistory?.toSeriesReviews(): List<CompletedCareerPlan> =
    this?.careerPlans?.map {
        CompletedCareerPlan(it.careerPlanId ?: "", it.name ?: "", Date(it.finishDate ?: 0L), it.certificateUrl ?: "")
    } ?: emptyList()

/**
 * A missing skill list becomes empty. Each skill always gets a LevelInProgress, with three empty
 * strings when the response has no level in progress.
 */
fun CurrentCareerPlan.toSeriesModel(): CareerPlan = CareerPlan(
    careerPlanId ?: "", tag ?: "", actualPosition ?: "", futurePosition ?: "", name ?: "",
    skills?.map { skill ->
        CareerPlanSkill(
            skill.skillId ?: "", skill.tag ?: "", skill.resourcesTotal ?: 0, skill.resourcesCompleted ?: 0,
            skill.order ?: 0, skill.progress ?: 0, skill.locked ?: false, skill.name ?: "",
            LevelInProgress(
                skill.levelInProgress?.levelId ?: "", skill.levelInProgress?.tag ?: "",
                skill.levelInProgress?.name ?: ""
            )
        )
    } ?: emptyList()
)

/**
 * The reading position a library keeps for a record. The LastUsed extras carry what has no field
 * of its own: extra1 the library, extra2 the user, extra3 and extra4 the device id and name,
 * extra6 the reading point's context.
 */
fun LastReadingResponse.toReadingPosition(): LastUsed =
    LastUsed(recordId, id, dateLastRead ?: 0L, locationCfi ?: "", hRef ?: "", progress ?: 0.0).apply {
        // Library, device id and device name default to "", but the user id and the reading-point
        // context are copied as they arrive, even when null.
        extra1 = libraryId ?: ""
        extra2 = userId
        extra3 = deviceId ?: ""
        extra4 = deviceName ?: ""
        extra6 = contextReadingPoint
    }

/** The reverse of toReadingPosition, as sent to the library's last-uses endpoint. */
fun LastUsed.toBookmarkEntity(): LastReadingResponse = LastReadingResponse(
    dateLastUsed, extra1, progress, position, chapter, id, extra2, extra3, extra4, recordId, extra6
)

/**
 * A listening position from the player: the media id goes in extra5 (where the player id is kept)
 * and the user in extra2. The position is kept as text.
 */
fun LastListeningResponse.toReadingNote(): LastUsed =
    LastUsed(mediaListeningId, id, lastView, position.toString(), chapter ?: "", percentage).apply {
        // The numeric position is stored as its text, so 125 becomes "125", which toUserNote reads
        // back with toLongOrNull.
        extra2 = userId
        // The media id also fills the first constructor slot, the one toReadingPosition uses for
        // the record id.
        extra5 = mediaListeningId
    }

/** The reverse of toReadingNote; a position that is not a number is sent as 0. */
fun LastUsed.toUserNote(): LastListeningResponse = LastListeningResponse(
    id, extra2, extra5, chapter, position.toLongOrNull() ?: 0L, progress, dateLastUsed
)

/** The media id is extra5 (the player id); the user extra2. */
fun toRecordPlayback(response: RecordMediaInfoResponse, recordId: String, rssRhId: String?): RecordMediaInfo =
    RecordMediaInfo(
        response.id, response.nubeplayerId ?: "", recordId, response.itNumber ?: "", response.title ?: "",
        response.ocsId ?: 0, response.ocsResourceId ?: "", response.path ?: "", response.size ?: 0L,
        response.inCloud ?: false, response.duration ?: 0L, response.externalType ?: "", response.physical,
        response.fileFormat ?: "", response.audiobookCb ?: false
    ).apply { extraInfo = rssRhId ?: "" }

/**
 * Each record goes through toBookDetail, but null record, filter and value lists stay null instead
 * of empty. The raw filters are also passed, unmapped, as the last argument.
 */
fun SearchResultResponse.toSearchResult(): SearchResult = SearchResult(
    total,
    records?.map { it.toBookDetail() },
    filters?.map { filter ->
        SearchFilter(filter.name, filter.label, filter.values?.map {
            // Each value is copied by position, and the third, sixth and seventh arguments are
            // always null.
            SearchFilterValue(it.name, it.nameToShow, null, it.iconId, it.value, null, null)
        })
    },
    recordIds,
    filters
)

/**
 * Levels and their mandatory resources are copied with defaults for each missing field, and each
 * resource's types are copied into a new ArrayList. The optional resources become full catalogue
 * records through SkillDetail.Resource.toLibraryRecord.
 */
fun SkillDetail.toSeriesGroup(): CareerPlanSkillDetail = CareerPlanSkillDetail(
    skillId ?: "", tag ?: "", name ?: "",
    levels?.map { level ->
        CareerPlanLevel(
            level.levelId ?: "", level.tag ?: "", level.order ?: 0, level.resourcesTotal ?: 0,
            level.resourcesCompleted ?: 0, level.locked ?: false, level.name ?: "",
            level.resourcesObligatory?.map {
                ResourcesObligatory(
                    it.progress ?: 0, it.recordId ?: "", it.title ?: "", ArrayList(it.resourceTypes.orEmpty()),
                    it.specialFormat ?: "", it.coverUrl ?: "", it.order ?: 0
                )
            } ?: emptyList()
        )
    } ?: emptyList(),
    resourcesOptional?.map { it.toLibraryRecord() } ?: emptyList()
)

/** A group's filters are kept as the values they filter by. */
fun UserGroupResponse.toUserGroup(): UserGroup = UserGroup(
    groupId, ownerId, name, color, memberIdentifiers, creationDate,
    filters.flatMap { it.values.orEmpty() }, autoUpdate
)

/**
 * Groups the user is a member of are passed first and groups the user owns second, each mapped
 * with toUserGroup.
 */
fun UserGroupsResponse.toReviewsSection(): UserGroups =
    UserGroups(listMembers.map { it.toUserGroup() }, listOwner.map { it.toUserGroup() })

/** A history entry's formats are joined with "_" as loans' formats are. */
fun UserHistory.toSearchRecords(): List<RecordHistory> = content?.map {
    // A missing content list gives an empty result. Formats ["A", "B"] become "A_B", a null format
    // list stays null, and missing times become 0.
    RecordHistory(
        recordId = it.recordId, title = it.title, author = it.author, cover = it.cover,
        format = it.format?.joinToString("_"), startTime = it.startTime ?: 0L, endTime = it.endTime ?: 0L,
        type = it.type, availability = it.availability, urlCertificate = it.urlCertificate.orEmpty()
    )
} ?: emptyList()

/** An RSS entry of a record's group: the group id names the record the entry belongs to. */
fun ItemRssResponse.toAnnotationGroup(rhIdGroup: String): RssItem =
    RssItem(rhId, rhIdGroup, title, cover, listOf(resourceType), "")

/**
 * A catalogue record as the lists show it. As for the other records' UI mappers, the dates are
 * converted with toString(), so a missing date becomes the text "null".
 */
fun LibraryRecord.toRecordUi(): RecordUI = RecordUI(
    id = id, active = active, title = title, subtitle = subtitle, author = author,
    coverImageUrl = coverImageUrl, originalImageUrl = originalImageUrl, description = description,
    formats = formats, gradeLevel = gradeLevel, isbn = isbn, language = language,
    publicationDate = publicationDate.toString(), publisher = publisher, releaseDate = releaseDate.toString(),
    modificationDate = modificationDate.toString(), subject = subject, subjects = subjects, type = type,
    fileFormat = fileFormat, resourceTypes = resourceTypes, series = series, seriesPosition = seriesPosition,
    availableIssueDates = availableIssueDates, freeDownload = freeDownload, payPerCheckout = payPerCheckout,
    totalCheckouts = totalCheckouts, totalViews = totalViews, hasPreview = hasPreview,
    externalLink = externalLink, physicalFormat = physicalFormat, specialFormat = specialFormat,
    fileSize = fileSize, fileType = fileType, learningExperienceId = learningExperienceId,
    ppuLicenseComplete = ppulicenseComplete, iconId = iconId,
    recordWishListInfo = recordWishListInfo?.let { RecordWishListInfoUI(it.id, it.privateList, it.coversList) },
    otherAuthors = otherAuthors.map { OtherAuthorsUI(it.name, it.role) }
)
