/*
 * Converts between network responses, database entities, domain objects and UI models for loans,
 * holds, reading positions, annotations, audiobooks, lists, career plans and settings, as
 * top-level functions that are mostly extensions. Most mappers replace null fields with empty
 * strings, zero or false, so downstream models get non-null values. resolveFormat is shared by
 * most record, loan, hold and list mappers to pick the special format over the plain one, and
 * getBookInfoFormat builds the display format for adapter models. Entity mappers come in pairs,
 * such as toLoanEntity with toLoanFromEntity or toHoldEntity with toHoldFromEntity, which must
 * store and read fields the same way. The statistics and reading position request builders read
 * the user id and Android Context from Koin, so Koin must be started before they are called.
 */
@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import challenges.mapping.toAdminChallengesUI as toAdminChallengeBanner
import android.content.Context
import activityui.ActivityUi
import app.annotation2.BookRecord as AnnotationEntity
import quanerel.QuaneRelChapterResponse as AudiobookChapterResponse
import quanerel.QuaneRelCheckoutResponse as AudiobookCheckoutResponse
import quanerel.QuaneRelAudiobookInfoResponse as AudiobookDetailsResponse
import quanerel.QuaneRelResourceResponse as AudiobookResponse
import app.follow.FollowedAuthorResponse
import app.follows.Author as AuthorName
import app.follows.FollowedAuthor
import app.authors.FollowedAuthorUi
import app.model.HomeBanners as BannerList
import bookmarks.BookmarkEntity
import app.career.CareerPlan
import app.career.CareerPlanSkillDetail as CareerPlanDetail
import app.career.CareerPlanLevel
import app.career.ResourcesObligatory as CareerPlanResource
import app.career.CareerPlanSkill
import app.career.CompletedCareerPlan
import app.career.LevelInProgress
import careerplan.SkillDetail as CareerPlanDetailResponse
import careerplan.SkillDetail.Level as CareerPlanLevelResponse
import careerplan.SkillDetail.Resource as CareerPlanResourceResponse
import careerplan.CurrentCareerPlan as CareerPlanResponse
import careerplan.CurrentCareerPlan.Skill as CareerPlanSkillResponse
import careerplan.CareerPlanHistory as CompletedCareerPlansResponse
import careerplan.CurrentCareerPlan.Level as LevelInProgressResponse
import carousel.CarouselItem
import carousel.LocalizedCarousel
import bookclub.BookClubCarouselUi as CarouselUi
import library.model.RecordItem as CatalogItem
import velvitro.reader.mapper.toBannerUi
import database.LoanEntity
import database.ReadingPositionEntity
import app.book.BookStream as StreamEntity
import devices.Device
import app.device.RegistrationDevice
import app.devices.DeviceUi
import domain.Activity
import domain.ActivityType
import app.library.model.Params as AppConfiguration
import app.library.model.Record as CatalogRecord
import app.library.model.CheckoutLoan
import app.library.model.LocalizedUrl as CustomMenu
import app.library.model.Title as ExternalLink
import app.library.model.ExternalLinks
import domain.HistoryCheckout
import domain.HistoryItem
import domain.HistoryReview
import app.library.model.Hold
import app.library.model.Notification
import app.library.model.PurchaseSuggestion
import app.library.model.OrderStatus
import app.library.model.Accessibility as SsoSettings
import app.library.model.Recommended as SupportSettings
import app.library.model.RecordWishListInfo as WishListInfo
import velvitro.reader_kotlin.download.DownloadState
import app.reading.MediaType
import velvitro.reader_kotlin.download.DownloadError
import es.velvitro.digcomp.R
import eventresponse.EventCalendarResponse
import eventresponse.EventDayResponse
import eventresponse.EventResponse
import app.calendar2.Event
import app.calendar2.EventsCalendar as EventCalendar
import app.calendar2.EventDay
import favorites.FavoriteRecord as Favorite
import favorites.FavoriteInfo as FavoritesPage
import quanerel.QuanerelAudiobook
import quanerel.QuanerelChapter
import quanerel.QuanerelCheckout
import quanerel.QuanerelResponse
import findawaybook.QuanerelBook
import history.HistoryCheckoutResponse
import history.HistoryItemResponse
import history.HistoryResponse
import history.HistoryReviewResponse
import historyui.HistoryRecordUi
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import loanrequests.LoanRequestEntity
import loanrequests.LoanRequestStatusEntity
import loanrequestui.LoanRequestItem
import loan.LoanUi
import app.quanerel.QuaneRelInfoChapters as AudiobookChapter
import app.quanerel.QuaneRelCheckout as AudiobookCheckout
import app.quanerel.QuanerelDetails
import app.quanerel.QuaneRelInfo as AudiobookInfo
import model.BookAnnotation
import app.quanerel.Bookmark
import model.DownloadFormat
import model.DownloadStatus
import model.Loan
import model.LoanRequest
import model.LoanRequestStatus
import app.quanerel.RecordBookInfo as MediaInfo
import model.NewAnnotation
import model.Publication
import model.ReadingPosition
import app.quanerel.Stream
import network.ActivityResponse
import network.AnnotationRequest
import api.model.AnnotationResponse
import api.model.BookmarkRequest as BookmarkDto
import network.BookmarkResponse
import network.CheckoutLoanResponse
import network.DeviceResponse
import api.model.FavoriteResponse
import api.model.GetFavoritesResponse as FavoritesResponse
import network.GroupMemberResponse
import api.model.HoldResponse
import network.LastReadingRequest
import network.LoanRequestResponse
import network.LoanResponse
import api.model.RecordInfoResponse as MediaInfoResponse
import api.model.NotificationResponse
import model.onboarding.OnboardingResponse
import network.PublicationResponse
import network.ReadingPositionDto
import network.ReadingPositionRequest
import api.model.RefreshTokenResponse
import api.model.RegistrationDeviceEntity as RegistrationDeviceRequest
import api.model.RequestHoldResponse
import api.model.ItemRssResponse as RssItemResponse
import api.model.SearchFilterResponse
import api.model.ValueResponse as SearchFilterValueResponse
import api.model.SearchResultResponse
import api.model.StreamsResponse as StreamResponse
import api.model.UserGroupResponse
import api.model.UserGroupsResponse
import model.ListRecordResponse as UserListItemResponse
import api.model.UserListResponse
import app.challenges.AdminChallenge
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.main.model.network.response.AppSettings
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.OtherAuthorsUI
import velvitro.reader_kotlin.ui.lists.models.RecordUI
import velvitro.reader_kotlin.ui.lists.models.RecordWishListInfoUI
import velvitro.reader_kotlin.ui.lists.models.SearchFilterUI
import velvitro.reader_kotlin.ui.lists.models.SearchFilterValueUI
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import velvitro.reader_kotlin.ui.records.model.ItemRssUI
import velvitro.reader_kotlin.ui.records.model.RecordRssUI
import onboarding.Onboarding
import org.koin.java.KoinJavaComponent.inject
import user.role.UserRole as OtherAuthor
import recordformat.RecordFormatUi
import records.RecordType as RecordAdapterType
import records.OtherAuthorResponse
import library.model.RecordItem.AttachedResource as PublisherResponse
import yi.RecordResponse
import yi.RecordWishListInfoResponse as WishListInfoResponse
import app.rss.RssItem
import search.model.AttachedResource as Publisher
import search.model.SearchFilter
import search.model.SearchFilterValue
import search.model.SearchResult
import app.preferences.PreferencesManager
import app.statistics.StatisticsEvent as StatisticsEventEntity
import app.reading.StatisticEvent as StatisticsEvent
import app.statistics.model.MultimediaStatisticsEventRequest as MultimediaStatisticsRequest
import app.statistics.model.ReaderStatisticsEventRequest as ReaderStatisticsRequest
import app.config.Banner
import userdata.ActivityEntity
import user.model.BookRecord as HoldEntity
import user.model.UserNotification as NotificationEntity
import user.model.CyraVelUser as PurchaseSuggestionEntity
import app.usergroup.UserGroup
import app.usergroup.UserGroups
import app.userlist.UserList
import app.userlist.UserListItem
import utils.DeviceUtils

/**
 * Mappers between network, database, domain and UI models
 */

fun AudiobookResponse.toAudiobookInfo(): AudiobookInfo {
    // The checkout's nubePlayerUrl becomes the fulfillment id; without a checkout it is empty.
    val fulfillmentId = checkout?.nubePlayerUrl ?: ""
    // Chapters come from the nested audiobook.audiobook object; a missing level at either step
    // yields an empty list.
    val chapters = audiobook?.audiobook?.chapters?.map { it.toChapter() } ?: emptyList()
    // Without details, the runtime defaults to 0 through QuanerelDetails(0L).
    val details = audiobook?.audiobook?.toAudiobookDetails() ?: QuanerelDetails(0L)
    val checkoutInfo = checkout?.toAudiobookCheckout() ?: AudiobookCheckout("", "", "", "")
    // The second argument is always an empty string here, as in toAudiobookInfoFromQuanerel.
    return AudiobookInfo(otkLoanId, "", fulfillmentId, chapters, details, checkoutInfo)
}

/**
 * Epub and Pdf both map to the one EBOOK media type, so the download layer never tells the
 * two apart.
 */
fun DownloadFormat.toDownloadType(): MediaType = when (this) {
    DownloadFormat.Epub -> MediaType.EBOOK
    DownloadFormat.Audio -> MediaType.AUDIO
    DownloadFormat.Pdf -> MediaType.EBOOK
    DownloadFormat.Video -> MediaType.VIDEO
}

/**
 * The hold's format and special format are resolved first and wrapped in BookInfoFormat, so the
 * item carries the special format whenever one is not null.
 */
fun Hold.toHoldItem(): HoldItem = HoldItem(
    id, recordId, title, author, coverUrl, BookInfoFormat(resolveFormat(format, specialFormat)), status,
    startTime, notifiedTime, availableUntilTime, available, issueDate, rssRhId
)

fun AudiobookChapterResponse.toChapter(): AudiobookChapter =
    AudiobookChapter(chapterNumber, duration, partNumber)

/**
 * Failed and Expired both become Error (DownloadFailed), and Stopped and Paused both become
 * Cancelling, so the UI cannot tell those pairs apart. Only Completed carries recordNumber, as Done's
 * checkout id; InProgress starts Downloading at progress 0.
 */
fun DownloadStatus.toDownloadState(fullRecordId: String, recordNumber: Int): DownloadState = when (this) {
    is DownloadStatus.InProgress -> DownloadState.Downloading(fullRecordId)
    DownloadStatus.Completed -> DownloadState.Done(fullRecordId, recordNumber)
    DownloadStatus.NotStarted -> DownloadState.Idle
    is DownloadStatus.Failed -> DownloadState.Error(fullRecordId, DownloadError.DownloadFailed)
    DownloadStatus.Stopped -> DownloadState.Cancelling(fullRecordId)
    DownloadStatus.Expired -> DownloadState.Error(fullRecordId, DownloadError.DownloadFailed)
    DownloadStatus.Queued -> DownloadState.Loading(fullRecordId)
    DownloadStatus.Cancelled -> DownloadState.Cancelled(fullRecordId)
    DownloadStatus.Paused -> DownloadState.Cancelling(fullRecordId)
}

/**
 * Only the linked record's id is kept, or null when the activity has no record.
 */
fun Activity.toActivityUi(): ActivityUi =
    ActivityUi(id, message, image, type, date, link, record?.id)

/**
 * Nullable DTO fields become 0, an empty string or 0.0, so the ReadingPosition never holds null
 * for them; format and bookmarkType are copied as they are.
 */
fun ReadingPositionDto.toReadingPosition(): ReadingPosition {
    val readingPosition = ReadingPosition(
        recordId, id, timestamp ?: 0L, position ?: "", chapter ?: "", percentage ?: 0.0
    )
    readingPosition.format = format
    readingPosition.text = text ?: ""
    readingPosition.note = note ?: ""
    readingPosition.bookmarkType = bookmarkType
    readingPosition.color = color ?: ""
    return readingPosition
}

/**
 * Context and PreferencesManager come from Koin, so this must run after Koin is started.
 * Timestamps are written as ISO-8601 in GMT with milliseconds; for example dateOpen 0 becomes
 * 1970-01-01T00:00:00.000Z. The time zone field carries the device's default zone id, while the
 * dates themselves are always in GMT.
 */
fun StatisticsEvent.toReaderStatisticsRequest(): ReaderStatisticsRequest {
    val context = inject<Context>(Context::class.java)
    // A fixed English locale keeps the digits and the pattern output the same whatever the device
    // language is.
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en"))
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    val userId = inject<PreferencesManager>(PreferencesManager::class.java).value.userId
    // The device type is decided by DeviceUtils.isTablet and pages is narrowed to Int. The !!
    // operators throw NullPointerException if the app name string or the app version is null.
    return ReaderStatisticsRequest(
        stId, TimeZone.getDefault().id, checkOutId, userId,
        if (DeviceUtils.isTablet()) "Tablet" else "Phone", pages.toInt(), readingPercentage,
        context.value.getString(R.string.app_name_branding)!!, DeviceUtils.getAppVersion()!!,
        dateFormat.format(Date(dateOpen))!!, dateFormat.format(Date(dateClose))!!,
        chapter = chapter
    )
}

/**
 * lastAccess defaults to 0 and progress is truncated toward zero, so 42.9 becomes 42, while a null
 * progress stays null. The format shown is specialFormat when it is not null, otherwise format.
 */
fun HistoryItem.toHistoryRecordUi(lastAccess: Long?, progress: Float?): HistoryRecordUi = HistoryRecordUi(
    recordId ?: "", title ?: "", author ?: "", BookInfoFormat(specialFormat ?: format), cover ?: "",
    startDate, endDate,
    isbn = isbn ?: "", publisher = publisher ?: "", type = type ?: "", checkout = checkout,
    returnDate = returnDate, lastAccess = lastAccess ?: 0L, progress = progress?.toInt(),
    rated = rated, review = review, isFavorite = isFavorite
)

/**
 * Unlike toReadingPosition, the entity's core fields are passed as they are; only userId and
 * format get empty-string defaults.
 */
fun ReadingPositionEntity.toReadingPositionFromEntity(): ReadingPosition {
    val readingPosition = ReadingPosition(recordId, id, timestamp, position, chapter, percentage)
    readingPosition.userId = userId ?: ""
    readingPosition.format = format ?: ""
    return readingPosition
}

/**
 * Each item goes through toFavorite and itemsTotal is copied as the page total.
 */
fun FavoritesResponse.toFavoritesPage(): FavoritesPage =
    FavoritesPage(items.map { it.toFavorite() }, itemsTotal)

/**
 * The entry is always marked as not containing any resource; toUserListsDialogUiFor is the variant
 * that checks membership of a given resource.
 */
fun UserList.toUserListsDialogUi(): UserListsDialogUi = UserListsDialogUi(id, name, false)

/**
 * The cover uses thumbnail, then smallThumbnail, then an empty string. The raw format is kept next
 * to the resolved one, and the numeric id is passed as it is.
 */
fun LoanResponse.toLoan(): Loan = Loan(
    recordId ?: "", title ?: "", author ?: "", thumbnail ?: smallThumbnail ?: "", description ?: "",
    startTime ?: 0L, endTime ?: 0L, isRenewable ?: false, isReturnable ?: false, isDownloaded ?: false,
    format, resolveFormat(format, specialFormat), id,
    subtitle = subtitle ?: "", edition = edition ?: "", collection = collection ?: "",
    hasAccessibility = hasAccessibility ?: false, rating = rating ?: "", languageCode = languageCode ?: ""
)

/**
 * The converted Quanerel response is used only while quaneRelInfoObject is null.
 */
fun QuanerelBook.toQuanerelAudiobookInfo(): AudiobookInfo {
    if (quaneRelInfoObject == null) {
        val info = quanerelResponse?.toAudiobookInfoFromQuanerel()
        if (info != null) {
            return info
        }
    }
    return quaneRelInfoObject
}

/**
 * Marks whether the list contains the given resource and, if so, which list item holds it, so the
 * dialog can refer to that item. When several items share the record id, lastOrNull picks the last
 * one. A list with null items counts as not containing it, and itemId then stays null.
 */
fun UserList.toUserListsDialogUiFor(resourceId: String): UserListsDialogUi {
    val item = items?.lastOrNull { it.recordId == resourceId }
    var itemId: Int? = null
    val contained: Boolean
    if (item != null) {
        itemId = item.id
        contained = true
    } else {
        contained = false
    }
    return UserListsDialogUi(id, name, contained, itemId)
}

/**
 * Rebuilds a Loan from its stored row. The entity id is a string; a non-numeric id, such as the
 * external id that toLoanEntity stores for external loans, becomes 0 here. Sync date and sync
 * state are set after construction because they are not constructor arguments.
 */
fun LoanEntity.toLoanFromEntity(): Loan {
    val loan = Loan(
        recordId, title ?: "", author ?: "", coverUrl ?: "", description ?: "",
        startTime, endTime, isRenewable, isReturnable, isDownloaded,
        format ?: "", resolveFormat(format, specialFormat), id.toIntOrNull() ?: 0,
        subtitle = subtitle ?: "", edition = edition ?: "", collection = collection ?: "",
        hasAccessibility = hasAccessibility ?: false, rating = rating ?: "", languageCode = languageCode ?: ""
    )
    loan.lastSyncDate = lastSyncDate
    loan.syncState = syncState
    return loan
}

/**
 * The fulfillment id comes from the checkout's fulfillmentId, whereas toAudiobookInfo takes it
 * from the player URL; missing chapters give an empty list and missing details a runtime of 0.
 */
fun QuanerelResponse.toAudiobookInfoFromQuanerel(): AudiobookInfo {
    val fulfillmentId = checkout?.fulfillmentId ?: ""
    val chapters = audiobook?.chapters?.map { it.toChapterFromQuanerel() } ?: emptyList()
    val details = audiobook?.toAudiobookDetailsFromQuanerel() ?: QuanerelDetails(0L)
    return AudiobookInfo(id, "", fulfillmentId, chapters, details, checkout.toAudiobookCheckoutFromQuanerel())
}

/**
 * resourceTypes are joined with ", " before resolveFormat, so the joined text only matters when
 * specialFormat is null; for example EPUB and PDF with no special format give "EPUB, PDF".
 */
fun UserListItem.toUserListItemUi(): UserListItemUi = UserListItemUi(
    id, listId, recordId, title, coverUrl, creationDate, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat)
)

fun LoanRequestStatusEntity.toLoanRequestStatus(): LoanRequestStatus = LoanRequestStatus(code, message)

/**
 * The second UI field is always an empty string here.
 */
fun FollowedAuthor.toFollowedAuthorUi(): FollowedAuthorUi = FollowedAuthorUi(author.name, "")

/**
 * Produces the same result as toUserListItemUi; toUserListsUi maps its items through this one.
 */
fun UserListItem.toListItemUi(): UserListItemUi = UserListItemUi(
    id, listId, recordId, title, coverUrl, creationDate, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat)
)

/**
 * Null fields become empty strings and a null tag list becomes an empty list.
 */
fun PublicationResponse.toPublication(): Publication = Publication(
    id ?: "", name ?: "", description ?: "", imageUrl ?: "", type ?: "", tags ?: emptyList()
)

/**
 * Builds a local loan row for a free record. Id and record id both take the record identifier, the
 * format gets a FREE_ prefix so EPUB becomes FREE_EPUB, end time is 0, and the renewable,
 * returnable and downloaded flags are all false.
 */
fun Record.toFreeLoanEntity(): LoanEntity {
    val entity = LoanEntity()
    entity.setId(identifier)
    entity.setRecordId(identifier)
    entity.setStartTime(System.currentTimeMillis())
    entity.setEndTime(0L)
    entity.setFormat("FREE_" + format)
    entity.setRenewable(false)
    entity.setReturnable(false)
    entity.setDownloaded(false)
    // Created and updated dates reuse the start time just set, so all three hold the same moment.
    entity.setCreatedDate(entity.startTime)
    entity.setUpdatedDate(entity.startTime)
    entity.setCoverUrl(coverUrl)
    return entity
}

/**
 * A null item list becomes empty and each item goes through toListItemUi; a null description
 * becomes an empty string.
 */
fun UserList.toUserListsUi(): UserListsUi = UserListsUi(
    id, name, description ?: "", privateList, followers,
    (items ?: emptyList()).map { it.toListItemUi() },
    selectedCoverIdx, owner, followed
)

/**
 * The record id is supplied by the caller, and missing streams become an empty list.
 */
fun MediaInfoResponse.toMediaInfo(recordId: String): MediaInfo =
    MediaInfo(recordId, format, size, streams?.map { it.toStream() } ?: emptyList())

/**
 * An empty id is replaced by a random UUID so the request always carries a position id. The
 * position string is parsed with toLong, which throws NumberFormatException for non-numeric text;
 * toLastReadingRequest uses toLongOrNull instead. The user id is read from PreferencesManager
 * through Koin.
 */
fun ReadingPosition.toReadingPositionRequest(): ReadingPositionRequest {
    var positionId = id
    if (positionId.isEmpty()) {
        positionId = UUID.randomUUID().toString()
    }
    val userId = inject<PreferencesManager>(PreferencesManager::class.java).value.userId
    return ReadingPositionRequest(positionId, userId, recordId, chapter, position.toLong(), percentage, timestamp)
}

/**
 * The stored record id becomes recordId_itemId when an item id is given, so 123 and 7 give 123_7;
 * a null or empty item id keeps the record id alone. Other null fields become empty strings, 0 or
 * false, while notified is copied as it is.
 */
fun LoanRequestResponse.toLoanRequest(recordId: String, itemId: String?): LoanRequest = LoanRequest(
    id, title ?: "", if (!itemId.isNullOrEmpty()) recordId + "_" + itemId else recordId,
    author ?: "", cover ?: "", availableCopies ?: 0, format ?: "", resourceType ?: "",
    startDate ?: 0L, isAvailable ?: false, endDate ?: 0L, status ?: "", notified,
    libraryId ?: "", isSelected ?: false
)

/**
 * The request carries no record id, so the position gets an empty one; the numeric position and
 * the chapter are turned back into strings.
 */
fun ReadingPositionRequest.toReadingPositionFromRequest(): ReadingPosition {
    val readingPosition = ReadingPosition("", id, timestamp, position.toString(), chapter.toString(), percentage)
    readingPosition.userId = userId
    return readingPosition
}

fun StreamResponse.toStream(): Stream = Stream(inputEncoding, streamId, dependsOn, size, pctOverTotal, mediaType, href)

/**
 * A position that is not a whole number becomes 0 instead of throwing, unlike
 * toReadingPositionRequest.
 */
fun ReadingPosition.toLastReadingRequest(): LastReadingRequest =
    LastReadingRequest(id, userId, recordId, chapter, position.toLongOrNull() ?: 0L, percentage, timestamp)

/**
 * Entity fields are renamed on the way: source becomes the stream id, duration fills pctOverTotal
 * and path becomes href, while size is narrowed to Int.
 */
fun StreamEntity.toStreamFromEntity(): Stream =
    Stream(streamId = source, size = size.toInt(), pctOverTotal = duration, href = path)

/**
 * Missing fields become empty strings and a missing skill list becomes an empty list.
 */
fun CareerPlanResponse.toCareerPlan(): CareerPlan = CareerPlan(
    careerPlanId ?: "", tag ?: "", actualPosition ?: "", futurePosition ?: "", name ?: "",
    skills?.map { it.toCareerPlanSkill() } ?: emptyList()
)

/**
 * The list id goes into the item's id slot and the list id slot is 0; creation date is 0, resource
 * types start empty and the RSS item's resourceType is passed as the format.
 */
fun CatalogItem.RssItem.toRssListItemUi(listId: Int): UserListItemUi =
    UserListItemUi(listId, 0, rhId, title, cover, 0L, ArrayList(), resourceType)

/**
 * Missing fields give order 0, zero resource counts, an unlocked level and an empty resource list.
 */
fun CareerPlanLevelResponse.toCareerPlanLevel(): CareerPlanLevel = CareerPlanLevel(
    levelId ?: "", tag ?: "", order ?: 0, resourcesTotal ?: 0, resourcesCompleted ?: 0,
    locked ?: false, name ?: "", resourcesObligatory?.map { it.toCareerPlanResource() } ?: emptyList()
)

/**
 * Delegates to toStatusRecord on the device.
 */
fun RegistrationDevice.toRegistrationDeviceRequest(): RegistrationDeviceRequest =
    toStatusRecord()

/**
 * A missing level in progress becomes a LevelInProgress with empty id, tag and name; missing
 * counts and progress become 0.
 */
fun CareerPlanSkillResponse.toCareerPlanSkill(): CareerPlanSkill = CareerPlanSkill(
    skillId ?: "", tag ?: "", resourcesTotal ?: 0, resourcesCompleted ?: 0, order ?: 0, progress ?: 0,
    locked ?: false, name ?: "", levelInProgress?.toSkillCategory() ?: LevelInProgress("", "", "")
)

/**
 * Fills the same fields as toReaderStatisticsRequest, with the same GMT ISO-8601 dates, Koin
 * lookups and !! checks, but builds the multimedia request type.
 */
fun StatisticsEvent.toMultimediaStatisticsRequest(): MultimediaStatisticsRequest {
    val context = inject<Context>(Context::class.java)
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en"))
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    val userId = inject<PreferencesManager>(PreferencesManager::class.java).value.userId
    return MultimediaStatisticsRequest(
        stId, TimeZone.getDefault().id, checkOutId, userId,
        if (DeviceUtils.isTablet()) "Tablet" else "Phone", pages.toInt(), readingPercentage,
        context.value.getString(R.string.app_name_branding)!!, DeviceUtils.getAppVersion()!!,
        dateFormat.format(Date(dateOpen))!!, dateFormat.format(Date(dateClose))!!,
        chapter = chapter
    )
}

/**
 * Levels go through toCareerPlanLevel and optional resources through toLibraryRecord; a missing
 * list of either becomes empty.
 */
fun CareerPlanDetailResponse.toCareerPlanDetail(): CareerPlanDetail = CareerPlanDetail(
    skillId ?: "", tag ?: "", name ?: "",
    levels?.map { it.toCareerPlanLevel() } ?: emptyList(),
    resourcesOptional?.map { it.toLibraryRecord() } ?: emptyList()
)

fun UiNotification.toNotification(): Notification = Notification(notificationId, subject, content, dateCreated, unread)

/**
 * Null id, tag and name become empty strings.
 */
fun LevelInProgressResponse.toSkillCategory(): LevelInProgress =
    LevelInProgress(levelId ?: "", tag ?: "", name ?: "")

fun OnboardingResponse.toOnboarding(): Onboarding = Onboarding(questionId, response)

/**
 * resourceTypes is copied into a new ArrayList, so a null list becomes an empty one; missing
 * progress and order become 0.
 */
fun CareerPlanResourceResponse.toCareerPlanResource(): CareerPlanResource = CareerPlanResource(
    progress ?: 0, recordId ?: "", title ?: "", ArrayList(resourceTypes.orEmpty()), specialFormat ?: "", coverUrl ?: "",
    order ?: 0
)

fun Onboarding.toOnboardingResponse(): OnboardingResponse = OnboardingResponse(questionId, response)

/**
 * Maps each entity in order with toLoanRequestItem.
 */
fun List<LoanRequestEntity>.toLoanRequestItems(): List<LoanRequestItem> = map { it.toLoanRequestItem() }

/**
 * The author name fills both the id and the title, with the AUTHORS adapter type and no covers,
 * items or format.
 */
fun FollowedAuthor.toAuthorAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    author.name, author.name, "", "", "", "", emptyList(), RecordAdapterType.AUTHORS, false,
    specialFormat = null, iconId = ""
)

/**
 * finishDate is read as epoch milliseconds through toLong, so 0 gives 1 Jan 1970 00:00 UTC, and a
 * missing date uses the current time. A null plan list gives an empty result.
 */
fun CompletedCareerPlansResponse.toCompletedCareerPlans(): List<CompletedCareerPlan> = careerPlans.orEmpty().map {
    CompletedCareerPlan(
        it.careerPlanId ?: "",
        it.name ?: "",
        it.finishDate?.let { date -> Date(date.toLong()) } ?: Date(),
        it.certificateUrl ?: ""
    )
}

/**
 * Only id, title and cover are carried over; description, the second and third covers and the
 * format are empty or null.
 */
fun CarouselItem.toCarouselAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    id, title, "", cover ?: "", "", "", emptyList(),
    resourceTypes = emptyList(), specialFormat = null, iconId = null
)

/**
 * The sixth argument is always true and three fields stay null for every device mapped from the
 * server.
 */
fun DeviceResponse.toDeviceFromResponse(): Device =
    Device(id, name, null, null, model, true, lastAccess, registrationDate, deviceId, null)

/**
 * Builds an adapter model for a catalog record or a list. Java callers see it as
 * toAdapterModelFromRecord.
 */
@JvmName("toAdapterModelFromRecord")
fun toRecordAdapterModel(record: CatalogItem): RecordAdapterModel {
    // The first cover comes from the wish list when it has at least one cover, otherwise from
    // coverImageUrl or an empty string.
    val cover = if (record.wishListInfo != null && !record.wishListInfo.coversList.isEmpty()) {
        record.wishListInfo.coversList[0]
    } else {
        record.coverImageUrl ?: ""
    }
    // getOrNull yields an empty string when the wish list has fewer than two or three covers, or
    // when there is no wish list.
    val secondCover = record.wishListInfo?.coversList?.getOrNull(1) ?: ""
    val thirdCover = record.wishListInfo?.coversList?.getOrNull(2) ?: ""
    // RSS items with a null or empty rhId are dropped. Each remaining one takes the record id as
    // its list id, and a non-numeric id such as abc becomes 0.
    val rssItems = record.containerData.lastRssItems
        .filter { !it.rhId.isNullOrEmpty() }
        .map { it.toRssListItemUi(record.id.toIntOrNull() ?: 0) }
    // Any record with wish list info is shown as a list, even one with no covers.
    val type = if (record.wishListInfo != null) RecordAdapterType.LISTS else RecordAdapterType.RECORDS
    val specialFormat = resolveFormat(record.resourceTypes?.joinToString(), record.specialFormat)
    // The selected flag starts false and the physical format list starts empty.
    return RecordAdapterModel(
        record.id, record.title, record.description, cover, secondCover, thirdCover, rssItems, type, false,
        ArrayList(), specialFormat, null, "", record.isbn, record.rhId, record.containerData.totalItems,
        record.hasPreview
    )
}

/**
 * The physical format is wrapped in a one-item list, holding an empty string when missing, and the
 * favorite id fills the list id slot.
 */
fun Favorite.toFavoriteAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: "", "", "", ArrayList(), RecordAdapterType.RECORDS, false,
    arrayListOf(physicalFormat ?: ""), resolveFormat(format, specialFormat), id, iconId
)

/**
 * Uses the same cover rule as toRecordAdapterModel: wish list covers first, then coverImageUrl.
 * The wish list id is parsed to Int for the list id slot and is null when missing or not numeric.
 */
fun RecordUI.toRecordUiAdapterModel(): RecordAdapterModel {
    val mainCover = if (recordWishListInfo != null && !recordWishListInfo.coversList.isEmpty()) {
        recordWishListInfo.coversList[0]
    } else {
        coverImageUrl ?: ""
    }
    val secondCover = recordWishListInfo?.coversList?.getOrNull(1) ?: ""
    val thirdCover = recordWishListInfo?.coversList?.getOrNull(2) ?: ""
    val type = if (recordWishListInfo != null) RecordAdapterType.LISTS else RecordAdapterType.RECORDS
    return RecordAdapterModel(
        id, title ?: "", description ?: "", mainCover, secondCover, thirdCover, emptyList(), type, false,
        resourceTypes, specialFormat, recordWishListInfo?.id?.toIntOrNull(), iconId
    )
}

/**
 * Each day goes through toEventDay and hasMore is copied as it is.
 */
fun EventCalendarResponse.toEventCalendar(): EventCalendar =
    EventCalendar(hasMore, dayEvents = days.map { it.toEventDay() })

/**
 * A missing cover becomes an empty string, the item id fills the list id slot and the selected
 * flag is false.
 */
fun UserListItemUi.toListAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: "", "", "", emptyList(), RecordAdapterType.RECORDS, false, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat), id, iconId
)

/**
 * The chapter is widened to Long; the result is the same as toBookmarkDto.
 */
fun Bookmark.toBookmarkRequest(): BookmarkDto =
    BookmarkDto(id, mediaId, userId, title, chapter.toLong(), time, note)

/**
 * Same as toListAdapterModel except that the selected flag comes from checked.
 */
fun UserListItemUi.toSelectableListAdapterModel(checked: Boolean): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: "", "", "", emptyList(), RecordAdapterType.RECORDS, checked, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat), id, iconId
)

/**
 * A null title becomes empty, and format and special format are resolved into one value next to
 * the raw format.
 */
fun FavoriteResponse.toFavorite(): Favorite = Favorite(
    id, iconId, date, author, format, physicalFormat, title ?: "", resolveFormat(format, specialFormat), coverUrl,
    recordId
)

/**
 * The adapter id joins record id and RSS id with an underscore, so 12 and 5 give 12_5, and the RSS
 * id is also kept in rssRhId.
 */
fun ItemRssUI.toRssAdapterModel(): RecordAdapterModel = RecordAdapterModel(
    recordId + "_" + rssId, title, "", coverUrl ?: "", "", "", emptyList(), RecordAdapterType.RECORDS, false,
    resourceTypes, resolveFormat(resourceTypes?.joinToString(), specialFormat), 0, "",
    rssRhId = rssId
)

/**
 * Uses rhId as the id, the original image as the cover and fileFormat unchanged as the format.
 * Java callers see it as toAdapterModelSimple.
 */
@JvmName("toAdapterModelSimple")
fun toRhAdapterModel(record: CatalogItem): RecordAdapterModel = RecordAdapterModel(
    record.rhId, record.title, record.description, record.originalImageUrl ?: "", "", "", ArrayList(),
    RecordAdapterType.RECORDS, false, ArrayList(), record.fileFormat, null, record.isbn
)

/**
 * A null item cover falls back to the parent cover passed in, and the icon id is always empty.
 */
fun UserListItemUi.toListAdapterModelWithCover(coverFather: String): RecordAdapterModel = RecordAdapterModel(
    recordId, title, "", coverUrl ?: coverFather, "", "", emptyList(), RecordAdapterType.RECORDS, false,
    resourceTypes, resolveFormat(resourceTypes?.joinToString(), specialFormat), id, ""
)

/**
 * Returns the first non-empty value of cover, cover2 and cover3, or an empty string when all three
 * are empty.
 */
fun getFirstCover(recordAdapterModel: RecordAdapterModel): String =
    if (recordAdapterModel.cover.length > 0) {
        recordAdapterModel.cover
    } else if (recordAdapterModel.cover2.length > 0) {
        recordAdapterModel.cover2
    } else if (recordAdapterModel.cover3.length > 0) {
        recordAdapterModel.cover3
    } else {
        ""
    }

/**
 * A missing privacy flag makes the list private, a missing visit count becomes 0 and a missing
 * selected cover index becomes -1. Items stay null when the response has none, and the flag after
 * them is always false.
 */
fun UserListResponse.toUserList(): UserList = UserList(
    id, userId, name, description ?: "", privateList ?: true, visits ?: 0, followers, creationDate,
    items?.map { it.toUserListItem() }, false, selectedCoverIdx ?: -1, followed ?: false
)

/**
 * The format is built by getBookInfoFormat with iconId as the media type prefix, and the cover is
 * the first non-empty of the three.
 */
fun RecordAdapterModel.toRecordFormatUi(): RecordFormatUi = RecordFormatUi(
    id, getBookInfoFormat(records, resourceTypes, specialFormat, iconId), getFirstCover(this)
)

/**
 * Picks the special format when present, falling back to the plain format.
 */
fun resolveFormat(format: String?, specialFormat: String?): String {
    // Traced cases: null and null give an empty string, EPUB and null give EPUB, and any non-null
    // specialFormat is returned whatever format is. So null with AUDIO and EPUB with AUDIO both
    // give AUDIO, and an empty special format gives an empty string.
    if (format == null) {
        if (specialFormat == null) {
            return ""
        }
    } else {
        if (specialFormat == null) {
            return format
        }
        BookInfoFormat(specialFormat).isKnownFormat()
    }
    return specialFormat
}

/**
 * Missing title and cover become empty strings and a missing creation date 0; resource types are
 * kept as they are.
 */
fun UserListItemResponse.toUserListItem(): UserListItem = UserListItem(
    id, listId, recordId, title ?: "", coverUrl ?: "", creationDate ?: 0L, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat)
)

/**
 * copies is stored as text and parsed back here, so a non-numeric value becomes 0; the selected
 * flag is always false when read from storage.
 */
fun LoanRequestEntity.toLoanRequestFromEntity(): LoanRequest = LoanRequest(
    id, title ?: "", recordId ?: "", author ?: "", cover ?: "", copies?.toIntOrNull() ?: 0,
    format ?: "", resourceType ?: "", startDate, isAvailable, endDate, status ?: "", notified,
    libraryId ?: "", false
)

/**
 * Builds the format from the special format, the first non-empty resource type or the first
 * item with a special format, prefixed with the media type when there is one.
 */
fun getBookInfoFormat(
    records: List<UserListItemUi>,
    resourceTypes: List<String>?,
    specialFormat: String?,
    mediaType: String?
): BookInfoFormat {
    // With media type AUDIO and special format MP3 the result is AUDIO#MP3; without a media type
    // it is MP3 alone.
    if (!specialFormat.isNullOrEmpty()) {
        return BookInfoFormat(if (!mediaType.isNullOrEmpty()) mediaType + "#" + specialFormat else specialFormat)
    }
    // Records are consulted only when resourceTypes is null or empty; a non-empty list that holds
    // only empty strings skips them and falls through to the media type alone.
    if (!resourceTypes.isNullOrEmpty()) {
        for (resourceType in resourceTypes) {
            if (resourceType.length > 0) {
                return BookInfoFormat(if (!mediaType.isNullOrEmpty()) mediaType + "#" + resourceType else resourceType)
            }
        }
    } else if (!records.isEmpty()) {
        for (record in records) {
            if (record.specialFormat.length > 0) {
                return BookInfoFormat(
                    if (mediaType.isNullOrEmpty()) record.specialFormat else mediaType + "#" + record.specialFormat
                )
            }
        }
    }
    // When nothing is found, the format is the media type alone, which may be null.
    return BookInfoFormat(mediaType)
}

/**
 * Null fields become empty strings and a missing position becomes 0; copies stays a string here.
 */
fun LoanRequestEntity.toLoanRequestItem(): LoanRequestItem = LoanRequestItem(
    id, recordId ?: "", author ?: "", cover ?: "", resourceType ?: "", isAvailable, endDate,
    publisher ?: "", summary ?: "", language ?: "", title ?: "", copies ?: "", format ?: "", startDate,
    status ?: "", notified, libraryId ?: "", position ?: 0
)

/**
 * Builds an RSS item view, filling each empty id, title, cover and ISBN of the item from its
 * parent record. Preview follows the parent when the item has no ISBN, otherwise the hasPreview
 * argument. The list id prefers the item's, then the parent's, then 0. The item's description goes
 * where toRecordRssUiFromFather passes rssRhId.
 */
fun toRecordRssUi(record: RecordAdapterModel, recordFather: RecordAdapterModel, hasPreview: Boolean): RecordRssUI {
    val recordId = if (record.id.length == 0) recordFather.id else record.id
    val title = if (record.title.length == 0) recordFather.title else record.title
    val cover = if (record.cover.length == 0) recordFather.cover else record.cover
    val isbn = if (record.isbn.isNullOrEmpty()) recordFather.isbn else record.isbn
    val preview = if (record.isbn.isNullOrEmpty()) recordFather.hasPreview else hasPreview
    val listId = record.resourceIdInList ?: recordFather.resourceIdInList ?: 0
    return RecordRssUI(
        0, 0, listId, 0, recordFather.records, recordFather.description, recordId,
        recordFather.id, title, cover, record.description, record.type, record.selected,
        resolveFormat(record.resourceTypes?.joinToString(), record.specialFormat), isbn, preview
    )
}

fun FollowedAuthorResponse.toFollowedAuthor(): FollowedAuthor = FollowedAuthor(followDate, AuthorName(author))

fun OtherAuthorsUI.toOtherAuthor(): OtherAuthor = OtherAuthor(name, role)

/**
 * Like toRecordRssUi, but the list id comes only from the parent, the preview always follows the
 * parent, and rssRhId takes the slot that carries the item description there.
 */
fun RecordAdapterModel.toRecordRssUiFromFather(recordFather: RecordAdapterModel): RecordRssUI {
    val fullRecordId = if (id.length == 0) recordFather.id else id
    val fullTitle = if (title.length == 0) recordFather.title else title
    val fullCover = if (cover.length == 0) recordFather.cover else cover
    val fullIsbn = if (isbn.isNullOrEmpty()) recordFather.isbn else isbn
    val listId = recordFather.resourceIdInList ?: 0
    return RecordRssUI(
        0, 0, listId, 0, recordFather.records, recordFather.description, fullRecordId,
        recordFather.id, fullTitle, fullCover, rssRhId, type, selected,
        resolveFormat(resourceTypes?.joinToString(), specialFormat), fullIsbn, recordFather.hasPreview
    )
}

/**
 * The title is looked up for the given locale, then for en, then left empty; each item becomes an
 * adapter model through toCarouselAdapterModel.
 */
fun LocalizedCarousel.toCarouselUi(locale: String): CarouselUi {
    val title = titles[locale] ?: titles["en"] ?: ""
    return CarouselUi(title, items.map { it.toCarouselAdapterModel() })
}

fun OtherAuthorResponse.toOtherAuthorFromResponse(): OtherAuthor = OtherAuthor(name ?: "", role ?: "")

/**
 * Three response fields are always null here.
 */
fun Device.toDeviceResponse(): DeviceResponse =
    DeviceResponse(id, deviceId, deviceName, deviceModel, null, null, null, modificationDate, createdDate)

fun QuanerelChapter.toChapterFromQuanerel(): AudiobookChapter {
    // The Quanerel numeric fields are converted to Int and Long. Title and contentUrl are set
    // after construction because the constructor does not take them.
    val chapter = AudiobookChapter(chapterNumber.toInt(), duration.toLong(), partNumber.toInt())
    chapter.title = title ?: ""
    chapter.fileUrl = contentUrl ?: ""
    return chapter
}

/**
 * A missing mode or file name becomes an empty string.
 */
fun PublisherResponse.toPublisher(): Publisher = Publisher(mode ?: "", fileName ?: "")

/**
 * The user and library ids come from the caller, not from the annotation.
 */
fun BookAnnotation.toAnnotationResponse(userId: String, libraryId: String): AnnotationResponse =
    AnnotationResponse(
        annotationId, userId, libraryId, bookId, isBookmark, creationDate, note, text, chapterId, position,
        color, progress, summary
    )

fun SearchFilterResponse.toSearchFilter(): SearchFilter =
    SearchFilter(name, label, values?.map { it.toSearchFilterValue() })

fun StatisticsEvent.toStatisticsEventEntity(): StatisticsEventEntity = StatisticsEventEntity(
    id, stId, dateOpen, dateClose, checkOutId, recordId, pages, readingPercentage, isClosed, chapter, isAudio, isVideo
)

fun Bookmark.toBookmarkDto(): BookmarkDto =
    BookmarkDto(id, mediaId, userId, title, chapter.toLong(), time, note)

/**
 * Three fields of SearchFilterValue are always left null.
 */
fun SearchFilterValueResponse.toSearchFilterValue(): SearchFilterValue =
    SearchFilterValue(name, nameToShow, null, iconId, value, null, null)

fun LoanRequestStatus.toLoanRequestStatusEntity(): LoanRequestStatusEntity = LoanRequestStatusEntity(code, message)

fun NewAnnotation.toAnnotationRequest(): AnnotationRequest =
    AnnotationRequest(bookId, chapterId, text, note, color, position, progress, summary)

fun BookAnnotation.toAnnotationEntity(): AnnotationEntity = AnnotationEntity(
    annotationId, chapterIndex, chapterId, bookId, isBookmark, note, text, position, color, isDeleted,
    creationDate, progress, isSynced, summary
)

fun ReadingPosition.toReadingPositionDto(): ReadingPositionDto = ReadingPositionDto(
    timestamp, color, percentage, position, chapter, id, userId, text, note, bookmarkType, format
)

fun StatisticsEventEntity.toStatisticsEvent(): StatisticsEvent = StatisticsEvent(
    recordId ?: 0L, title ?: "", createdAt, updatedAt, dateText ?: "", formattedDate ?: "", score, weight,
    isVisible, userName ?: "", isLiked, isPending
)

/**
 * Hold fields are stored in entity columns with other names, for example the hold title in
 * subtitle and the status in format, and toHoldFromEntity reads them back in the same arrangement,
 * so both functions must change together. When rssRhId is not empty, the stored record id becomes
 * recordId_rssRhId and comes back in that form.
 */
fun Hold.toHoldEntity(): HoldEntity = HoldEntity(
    id = id, title = if (rssRhId.length > 0) recordId + "_" + rssRhId else recordId, active = available,
    modificationDate = startTime, expiryDate = notifiedTime, creationDate = availableUntilTime, format = status,
    author = issueDate, subtitle = title, coverUrl = author, language = coverUrl, description = format,
    isbn = resolveFormat(format, specialFormat), summary = parentRecordId, publisher = rssRhId
)

/**
 * The format resolves from the joined resource types unless a special format is given; the second
 * and third covers and the icon id are empty.
 */
fun createRecordAdapterModel(
    cover: String,
    description: String,
    recordID: String,
    isbn: String,
    itemsRssCarousel: List<UserListItemUi>,
    listId: Int,
    resourceTypes: List<String>,
    checked: Boolean,
    specialFormat: String,
    title: String,
    rssTotal: Int,
    type: RecordAdapterType,
    hasPreview: Boolean,
    rssRhId: String
): RecordAdapterModel = RecordAdapterModel(
    recordID, title, description, cover, "", "", itemsRssCarousel, type, checked, resourceTypes,
    resolveFormat(resourceTypes.joinToString(), specialFormat), listId, "", isbn, rssRhId, rssTotal, hasPreview
)

/**
 * External loans use the external id as the row id, and others store the numeric id as text, which
 * toLoanFromEntity parses back with toIntOrNull.
 */
fun Loan.toLoanEntity(): LoanEntity {
    val entity = LoanEntity()
    entity.setId(if (isExternal) externalId else id.toString())
    entity.setRecordId(recordId)
    entity.setFullRecordId(fullRecordId)
    entity.setStartTime(startTime)
    entity.setEndTime(endTime)
    entity.setFormat(format)
    entity.setIsbn(isbn)
    entity.setRenewable(isRenewable)
    entity.setReturnable(isReturnable)
    entity.setDownloaded(isDownloaded)
    entity.setReadingMode(readingMode)
    entity.setCreatedDate(createdDate)
    entity.setUpdatedDate(updatedDate)
    entity.setCoverUrl(coverUrl)
    // The resolved value is stored, so after a round trip through toLoanFromEntity the special
    // format equals the plain format when the loan had none.
    entity.setSpecialFormat(resolveFormat(format, specialFormat))
    entity.setDeliveryMethod(deliveryMethod)
    entity.setProvider(provider)
    entity.setLastChapter(lastChapter)
    entity.setStreaming(isStreaming)
    entity.setExternal(isExternal)
    entity.setExternalId(externalId)
    entity.setAccessType(accessType)
    return entity
}

/**
 * Member groups and owner groups are mapped separately, each item through toUserGroup.
 */
fun UserGroupsResponse.toUserGroups(): UserGroups = UserGroups(
    listMembers.map { it.toUserGroup() },
    listOwner.map { it.toUserGroup() }
)

/**
 * The activity type is stored by its enum name.
 */
fun Activity.toActivityEntity(): ActivityEntity =
    ActivityEntity(id, title, message, image, date, link, type.name)

/**
 * Each custom menu gets its name and texts in six languages, and a null menu list becomes an empty
 * array. Missing link, SSO and support settings become an empty list, false or empty strings.
 */
fun AppSettings.toAppConfiguration(): AppConfiguration {
    val menus = customMenus?.map { menuResponse ->
        val menu = CustomMenu()
        menu.name = menuResponse.name
        val titles = menu.LocalizedText()
        titles.english = menuResponse.translations.en
        titles.spanish = menuResponse.translations.es
        titles.french = menuResponse.translations.fr
        titles.catalan = menuResponse.translations.ca
        titles.galician = menuResponse.translations.gl
        titles.basque = menuResponse.translations.eu
        menu.texts = titles
        menu
    }?.toTypedArray() ?: arrayOf()
    val links = ExternalLinks()
    links.items = externalLinks?.links?.map { ExternalLink(it.name, it.url) } ?: emptyList()
    val sso = SsoSettings(ssoConfig?.isSsoEnabled() ?: false, ssoConfig?.ssoRequired ?: false)
    val supportSettings = SupportSettings(support?.enabled ?: false, support?.email ?: "", support?.url ?: "")
    return AppConfiguration(
        registrationEnabled, guestEnabled, renewEnabled, dateFormatString, holdsEnabled, listsEnabled,
        historyEnabled, recommendationsEnabled, urlRegister, clientId, menus, links, sso, supportSettings
    )
}

fun HistoryCheckoutResponse.toHistoryCheckout(): HistoryCheckout = HistoryCheckout(
    id, recordId, title, author, format, cover, type, startDate, endDate, isReturned, url
)

/**
 * availableCopies is stored as text, which toLoanRequestFromEntity parses back; the position comes
 * from the caller.
 */
fun LoanRequest.toLoanRequestEntity(position: Int): LoanRequestEntity = LoanRequestEntity(
    id, recordId, author, cover, resourceType, isAvailable, endDate,
    title = title, copies = availableCopies.toString(), format = format, startDate = startDate,
    status = status, notified = notified, libraryId = libraryId, position = position
)

/**
 * The type string becomes an ActivityType through fromValue, and the nested record is mapped with
 * toCatalogRecord, which throws ParseException on malformed dates.
 */
fun ActivityResponse.toActivity(): Activity = Activity(
    id, title ?: "", message ?: "", image ?: "", date, link, ActivityType.fromValue(type),
    record?.toCatalogRecord()
)

/**
 * Null fields become empty strings, 0 or false, and the raw format is kept next to the resolved
 * one.
 */
fun CheckoutLoanResponse.toCheckoutLoan(): CheckoutLoan = CheckoutLoan(
    id ?: "", recordId ?: "", title ?: "", startTime ?: 0L, endTime ?: 0L, isRenewable ?: false,
    isReturnable ?: false, format, cover ?: "", isDownloaded ?: false, author ?: "", url ?: "",
    checkoutId ?: "", userId ?: "", resolveFormat(format, specialFormat), description ?: ""
)

/**
 * Dates arrive as "yyyyMMdd" strings and are parsed as GMT midnight, for example "20240105"
 * becomes 5 Jan 00:00 GMT. A malformed value makes parse throw ParseException. An empty
 * publicationDate becomes null, but empty release or modification dates are still parsed.
 */
fun RecordResponse.toCatalogRecord(): CatalogRecord {
    val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale("en"))
    dateFormat.timeZone = TimeZone.getTimeZone("gmt")
    return CatalogRecord(
        id ?: "", active ?: false, title ?: "", subtitle ?: "", author ?: "", coverImageUrl ?: "",
        originalImageUrl ?: "", description ?: "", formats, gradeLevel ?: "", isbn ?: "", language ?: "",
        if (publicationDate.isNullOrEmpty()) null else publicationDate?.let { dateFormat.parse(it) },
        publihser ?: "",
        releaseDate?.let { dateFormat.parse(it) },
        modificationDate?.let { dateFormat.parse(it) },
        subject ?: "", subjects, subjectsBisacCodes, type ?: "", fileFormat ?: "", resourceTypes,
        series ?: "", seriesPosition ?: "", availableIssueDates, freeDownload ?: false, payPerCheckout ?: false,
        attachedResource?.toPublisher() ?: Publisher("", ""), availableCopies ?: 0, externalLink ?: "",
        totalCheckouts ?: 0, totalViews ?: 0,
        ppulicenciaCompleta ?: false, physicalMedium ?: "", publicationPlace ?: "", systemDetailsNote ?: "",
        generalNote ?: "",
        recordWishListInfo?.toWishListInfoFromResponse(), hasPreview ?: false, physicalFormat ?: "", iconId ?: "",
        fileSize ?: "", fileType ?: "", learningExperienceId ?: "", ppulicenseComplete ?: false, specialFormat ?: "",
        otherAuthors?.map { it.toOtherAuthorFromResponse() } ?: emptyList()
    )
}

fun HistoryReviewResponse.toHistoryReview(): HistoryReview = HistoryReview(comment ?: "", rating)

/**
 * The order status is stored by enum name and read back through OrderStatus.parse in
 * toPurchaseSuggestion.
 */
fun PurchaseSuggestion.toPurchaseSuggestionEntity(): PurchaseSuggestionEntity =
    PurchaseSuggestionEntity(id, nInf, title, author, creationDate, modificationDate, status.name)

/**
 * Time fields arrive as strings of a number and are parsed with toLong; null or empty gives 0, and
 * other non-numeric text throws NumberFormatException. The parent record id is kept as the
 * physical location only for formats containing PHYSICAL.
 */
fun HoldResponse.toHold(): Hold {
    val physicalLocation = if (parentRecordId != null) {
        if ((format ?: "").contains("PHYSICAL")) parentRecordId!! else ""
    } else {
        ""
    }
    val holdStartDate = if (startTime.isNullOrEmpty()) 0L else startTime!!.toLong()
    val holdEndDate = if (availableUntilTime.isNullOrEmpty()) 0L else availableUntilTime!!.toLong()
    val holdExpirationDate = if (notifiedTime.isNullOrEmpty()) 0L else notifiedTime!!.toLong()
    return Hold(
        id ?: "", recordId ?: "", title ?: "", author ?: "", coverURL ?: "", format ?: "", physicalLocation,
        available ?: false, holdStartDate, holdEndDate, holdExpirationDate, status ?: "",
        resolveFormat(format, specialFormat), issueDate ?: "", rssRhId ?: ""
    )
}

/**
 * The record id comes from the caller; resource types start empty and resourceType is passed as
 * the format.
 */
fun RssItemResponse.toRssItem(recordId: String): RssItem =
    RssItem(rhId, recordId, title, cover, ArrayList(), resourceType)

fun WishListInfoResponse.toWishListInfoFromResponse(): WishListInfo = WishListInfo(id, privateList, coversList)

/**
 * Same parsing as toHold, with the same zero defaults and NumberFormatException on non-numeric
 * times, but available is taken as it is.
 */
fun RequestHoldResponse.toHoldFromRequest(): Hold {
    val physicalLocation = if ((format ?: "").contains("PHYSICAL")) parentRecordId else ""
    val holdStartDate = if (startTime.isNullOrEmpty()) 0L else startTime!!.toLong()
    val holdEndDate = if (availableUntilTime.isNullOrEmpty()) 0L else availableUntilTime!!.toLong()
    val holdExpirationDate = if (notifiedTime.isNullOrEmpty()) 0L else notifiedTime!!.toLong()
    return Hold(
        id ?: "", recordId ?: "", title ?: "", author ?: "", coverURL ?: "", format ?: "", physicalLocation,
        available, holdStartDate, holdEndDate, holdExpirationDate, status ?: "",
        resolveFormat(format, specialFormat), issueDate ?: "", rssRhId ?: ""
    )
}

/**
 * A missing cover falls back to the parent cover passed in.
 */
fun RssItem.toItemRssUi(coverFather: String): ItemRssUI = ItemRssUI(
    rssId, recordId, title, coverUrl ?: coverFather, resourceTypes,
    resolveFormat(resourceTypes?.joinToString(), specialFormat)
)

fun AnnotationResponse.toAnnotation(): BookAnnotation {
    // Excerpt: the first line longer than 20 characters, cut to 40 characters
    val fullText = locator?.textLocator?.let {
        (it.beforeLocator ?: "") + (it.highlightLocator ?: "") + (it.afterLocator ?: "")
    }
    // For a text whose lines are Intro and a 50-character line, that second line cut to 40
    // characters is the excerpt; when no line exceeds 20 characters, the last 40 characters of the
    // whole text are used. Without a text locator the context reading point is used, or an empty
    // string.
    val excerpt = if (fullText != null) {
        fullText.split("\n").firstOrNull { it.length > 20 }?.take(40)?.replace("\n", " ")?.trim()
            ?: fullText.takeLast(40).replace("\n", " ").trim()
    } else {
        contextReadingPoint ?: ""
    }
    // The highlight prefers the locator's highlight with newlines turned into spaces, then
    // selectedText, then an empty string.
    val highlight = locator?.textLocator?.highlightLocator?.replace("\n", " ") ?: selectedText ?: ""
    // Chapter file name without its extension
    val chapterFile = locator?.hrefLocator?.takeIf { it.length > 0 }?.substringAfterLast('/')?.let {
        // For OEBPS/ch01.xhtml this gives ch01; a name without a dot is kept whole, and an empty
        // or missing href falls back to idRef.
        if (it.contains('.')) it.substringBeforeLast('.') else it
    } ?: idRef ?: ""
    // The response carries no chapter index, so it is 0. Annotations mapped from the server are
    // marked as synced and not deleted.
    return BookAnnotation(
        id, 0, chapterFile, bookId, isBookmark, color ?: "", false, highlight, notes ?: "",
        locationCfi ?: "", false, createDate, progress, true, excerpt
    )
}

/**
 * Reads the columns that toHoldEntity wrote back into Hold's positions; resolveFormat(description,
 * isbn) returns the stored resolved format whenever it is not null.
 */
fun HoldEntity.toHoldFromEntity(): Hold = Hold(
    id, title ?: "", subtitle ?: "", coverUrl ?: "", language ?: "", description ?: "", summary ?: "", active,
    modificationDate, creationDate, expiryDate, format ?: "", resolveFormat(description, isbn),
    author ?: "", publisher ?: ""
)

fun AnnotationEntity.toAnnotationFromEntity(): BookAnnotation = BookAnnotation(
    uuid, pageCount, title, author, isFavorite, localPath, false, cover, publisher, thumbnail,
    isSynced, timestamp, progress, isEnabled, extra
)

fun List<OtherAuthorResponse>.toOtherAuthors(): List<OtherAuthor> = map { it.toOtherAuthorFromResponse() }

/**
 * A null note becomes empty; the flag before isDeleted is always false.
 */
fun BookmarkResponse.toBookmark(): Bookmark =
    Bookmark(id, mediaId, userId, title, chapter, timestamp, note ?: "", false, isDeleted)

fun List<OtherAuthorsUI>.toOtherAuthorList(): List<OtherAuthor> = map { it.toOtherAuthor() }

fun WishListInfo.toWishListInfoUi(): RecordWishListInfoUI = RecordWishListInfoUI(id, privateList, coversList)

/**
 * Missing id, subject and content become empty strings.
 */
fun NotificationResponse.toNotificationFromResponse(): Notification =
    Notification(id ?: "", subject ?: "", content ?: "", dateCreated, unread)

fun SearchFilter.toSearchFilterUi(): SearchFilterUI =
    SearchFilterUI(name, label, values?.map { it.toSearchFilterValueUi() })

fun QuanerelAudiobook.toAudiobookDetailsFromQuanerel(): QuanerelDetails =
    QuanerelDetails(runtime)

fun NotificationEntity.toNotificationFromEntity(): Notification =
    Notification(notificationId, message ?: "", title ?: "", timestamp, read)

fun SearchFilterValue.toSearchFilterValueUi(): SearchFilterValueUI =
    SearchFilterValueUI(name, nameToShow, iconId, value, isTypeFormat)

/**
 * The runtime is the sum of chapter durations, so 300 and 450 give 750; no chapters gives 0.
 */
fun AudiobookDetailsResponse.toAudiobookDetails(): QuanerelDetails =
    QuanerelDetails(chapters?.sumOf { it.duration } ?: 0L)

/**
 * Nested checkout and review are mapped when present, missing dates become 0, a missing cover or
 * ISBN becomes empty and a missing rated flag false.
 */
fun HistoryItemResponse.toHistoryItem(): HistoryItem = HistoryItem(
    id, recordId, title, author, format, specialFormat, startDate ?: 0L, endDate ?: 0L, cover ?: "",
    isbn ?: "",
    checkout = checkout?.toHistoryCheckout(), type = type ?: "", rated = rated ?: false,
    review = review?.toHistoryReview(), isFavorite = isFavorite
)

/**
 * The last flag is always false for a new UI notification.
 */
fun Notification.toUiNotification(): UiNotification = UiNotification(notificationId, subject, content, dateCreated, unread, false)

/**
 * Missing account id, session key and consumer key become empty strings.
 */
fun QuanerelCheckout.toAudiobookCheckoutFromQuanerel(): AudiobookCheckout =
    AudiobookCheckout(accountId ?: "", sessionKey ?: "", consumerKey ?: "", id)

/**
 * A null item list gives an empty list.
 */
fun HistoryResponse.toHistoryItems(): List<HistoryItem> = items?.map { it.toHistoryItem() } ?: emptyList()

fun BannerList.toUiBannerData(): UiBannerData {
    // Every item that is not a Banner is cast to AdminChallenge. Any other type throws
    // ClassCastException.
    val items = list.map {
        if (it is Banner) {
            it.toBannerUi()
        } else {
            (it as AdminChallenge).toAdminChallengeBanner()
        }
    }
    return UiBannerData(items, timeSlider)
}

/**
 * Missing content, account, license and checkout ids become empty strings.
 */
fun AudiobookCheckoutResponse.toAudiobookCheckout(): AudiobookCheckout =
    AudiobookCheckout(contentId ?: "", accountId ?: "", licenseId ?: "", checkoutId ?: "")

/**
 * Null text fields become empty strings, the status is parsed by OrderStatus.parse and the last
 * argument is always null.
 */
fun PurchaseSuggestionEntity.toPurchaseSuggestion(): PurchaseSuggestion =
    PurchaseSuggestion(id, nInf ?: "", title ?: "", author ?: "", creationDate, modificationDate, OrderStatus.parse(status), null)

/**
 * Several constructor fields are fixed for every loan: the boolean after author is false, rssRhId,
 * learningExperienceId and iconId are empty and isLearningExperience is false. Format and special
 * format are wrapped in BookInfoFormat after construction.
 */
fun Loan.toLoanUi(): LoanUi {
    val loanUi = LoanUi(
        id, recordId, coverUrl, title, author, false, isRenewable,
        startTime, endTime, "", isReturnable,
        rssRhId = "", isLearningExperience = false, learningExperienceId = "", iconId = ""
    )
    loanUi.lastChapter = lastChapter
    loanUi.format = BookInfoFormat(format)
    loanUi.specialFormat = BookInfoFormat(resolveFormat(format, specialFormat))
    loanUi.fileSize = fileSize ?: 0L
    // startsAtZero stays false unless the format is Quanerel and the first chapter is numbered 0;
    // for other formats loanUi.startsAtZero is never assigned here.
    var startsAtZero = false
    // Missing page counts and bookmark count become 0.
    loanUi.currentPage = currentPage ?: 0
    loanUi.totalPages = totalPages ?: 0
    loanUi.bookmarkCount = bookmarkCount ?: 0
    // The loan id is the record number. A missing download status becomes Idle.
    loanUi.downloadStateUi = downloadStatus?.toDownloadState(fullRecordId, loanUi.id)
        ?: DownloadState.Idle
    loanUi.expirationWarning = expirationWarning
    // Only Quanerel loans look at the audiobook chapters; a missing audiobook info or an empty
    // chapter list leaves startsAtZero false.
    if (loanUi.format?.isQuanerel() == true) {
        val firstChapter = audiobookInfo?.chapters?.firstOrNull()
        if (firstChapter != null && firstChapter.number == 0) {
            startsAtZero = true
        }
        loanUi.startsAtZero = startsAtZero
    }
    return loanUi
}
