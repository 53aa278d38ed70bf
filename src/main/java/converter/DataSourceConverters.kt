package converter

import api.model.AnnotationResponse
import api.model.BookmarkRequest
import api.model.LastListeningRequest
import api.model.PostCheckoutLoanResponse
import app.library.model.CheckoutLoan
import app.quanerel.SyncAnnotation
import app.quanerel.Bookmark
import app.quanerel.LastUsed
import app.quanerel.QuaneRelCheckout
import app.quanerel.QuaneRelInfo
import app.quanerel.QuaneRelInfoChapters
import app.quanerel.QuanerelDetails
import quanerel.QuaneRelResourceResponse

/**
 * Converters between the app's models and the services' request and response bodies, as
 * RetrofitDataSource sends and reads them.
 */

/** The checkout's formats are joined with "_" (getFormat); missing text becomes "". */
fun PostCheckoutLoanResponse.toCheckoutLoan(): CheckoutLoan = CheckoutLoan(
    id = id ?: "",
    recordId = recordId ?: "",
    downloadUrl = downloadUrl ?: "",
    startTime = startTime ?: 0L,
    endTime = endTime ?: 0L,
    renewable = renewable ?: false,
    returnable = returnable ?: false,
    format = getFormat(),
    issueDate = issueDate ?: "",
    renewed = renewed ?: false,
    resourceType = resourceType ?: "",
    title = title ?: "",
    author = author ?: "",
    cover = cover ?: "",
    specialFormat = specialFormat ?: "",
    originalImageUrl = originalImageUrl ?: ""
)

/**
 * The annotation posted by the user for the library (RetrofitDataSource.postAnnotation is given the
 * user's id, then the library's), with all it holds; its version is its creation time.
 */
fun SyncAnnotation.toAnnotationRequest(userId: String, libraryId: String): AnnotationResponse = AnnotationResponse(
    id = id, userId = userId, libraryId = libraryId, bookId = bookId, isBookmark = isBookmark, createDate = version,
    notes = notes, selectedText = selectedText, idRef = idRef, locationCfi = locationCfi, color = color,
    progress = progress, contextReadingPoint = contextReadingPoint
)

/** The bookmark's note travels in the request's image field, as the Bookmark table stores it. */
fun Bookmark.toMediaBookmarkRequest(): BookmarkRequest =
    BookmarkRequest(id, mediaId, userId, title, chapter.toLong(), time, note)

fun Bookmark.toNubePlayerBookmarkRequest(): BookmarkRequest = toMediaBookmarkRequest()

/** The position sent to the player: the media id is extra5 (the player id), the user extra2. */
fun LastUsed.toLastMediaRequest(): LastListeningRequest = LastListeningRequest(
    id, extra2, extra5, chapter, position.toLongOrNull() ?: 0L, progress, dateLastUsed
)

/**
 * The player's view of an audiobook: its chapters in order, the total of their durations, the
 * player URL and the checkout, when the response has one.
 */
fun QuaneRelResourceResponse.toFindAwayInfo(): QuaneRelInfo {
    val chapters = audiobook?.audiobook?.chapters?.map {
        QuaneRelInfoChapters(it.chapterNumber, it.duration, it.partNumber)
    } ?: emptyList()
    return QuaneRelInfo(
        otkLoanId,
        audiobook?.audiobook?.id ?: "",
        checkout?.nubePlayerUrl ?: "",
        chapters,
        QuanerelDetails(chapters.sumOf { it.duration }),
        checkout?.let {
            QuaneRelCheckout(it.contentId ?: "", it.accountId ?: "", it.licenseId ?: "", it.checkoutId ?: "")
        }
    )
}
