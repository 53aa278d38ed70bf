package app.repository2

import app.repository.LocalDataSource
import devices.Device
import kotlinx.coroutines.flow.FlowCollector
import app.network3.AppLogger

/**
 * Each handler below runs when a remote flow fails, and what it emits or skips becomes the
 * collector's final value for that failure.
 */
class VelvitroRepository(private val localDataSource: LocalDataSource) {

    /**
     * Empty handlers emit nothing, so the flow completes without a value and the error is
     * swallowed.
     */
    private suspend fun FlowCollector<List<Device>>.deviceActiveErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<Device>.deactivateDeviceErrorHandler(e: Throwable) {
    }


    private suspend fun FlowCollector<List<app.library.model.PurchaseSuggestion>>.melleRixErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<Boolean>.deleteAccountErrorHandler(e: Throwable) {
        // Collectors read false as a failed deletion instead of receiving the exception.
        emit(false)
    }

    private suspend fun FlowCollector<List<app.library.model.LibraryRecord>>.learningExperienceErrorHandler(error: Throwable) {
        AppLogger.log(error.toString())
        // An empty list stands in for the failure, so collectors cannot tell it apart from a
        // successful empty result.
        emit(listOf())
    }


    private suspend fun FlowCollector<app.library.model.CheckoutLoan>.checkoutLoanErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<favorites.FavoriteInfo>.favoritesErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.library.model.CheckoutLoan>.checkoutLoanRssErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.quanerel.RecordBook>.recordByIdErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<search.model.SearchResult>.emptySearchErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<List<favorites.FavoriteRecord>>.deleteAllFavoritesErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<String>.quaneRelSessionErrorHandler(error: Throwable) {
        // The failure comes back as an ordinary string value starting with "error", so collectors
        // must check for that prefix.
        emit("error ${error.message}")
    }


    private suspend fun FlowCollector<List<app.rss.RssItem>>.rssItemsErrorHandler(e: Throwable) {
    }


    private suspend fun FlowCollector<List<favorites.FavoriteRecord>>.deleteFavoriteRecordErrorHandler(e: Throwable) {
    }

    // On a remote failure, falls back to the locally stored reading progress of each record.
    private suspend fun FlowCollector<List<app.quanerel.LastUsed>>.lastReadingLoader(
        error: Throwable,
        list: List<String>
    ) {

        AppLogger.log("/lastUsed error ${error.message}")
        // Records with no stored progress are dropped, so the emitted list may be shorter than the
        // requested one, or empty.
        val lastReadings = list.mapNotNull {
            localDataSource.getReadingProgress(it)
        }
        emit(lastReadings)
    }

    private suspend fun FlowCollector<Boolean>.freeRecordDownloadedErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.library.model.PurchaseSuggestion>.deletePurchaseSuggestionErrorHandler(e: Throwable) {
    }

}
