/*
 * Pages through admin history challenges with a ChallengeLoader and publishes progress as a
 * HistoryChallengeStage state flow. Either onViewCreated(list) seeds the first page from a list
 * the caller already has, or onViewCreated() fetches it, and onEndListReached then fetches later
 * pages. page and loadMore are mutable state shared by these paths. Each seeded or collected page
 * moves page forward by one, and a failure or a last page turns loadMore off.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.viewModelScope
import util.AppUtils.getPaddingSmall
import challenges.mapping.toAdminChallengesUI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import usecase.feed.ChallengeLoader

class HistoryChallengesViewModel(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val getAdminHistoryChallenges: ChallengeLoader,
) : ScopedViewModel(coroutineDispatcher) {

    /**
     * historyListAdminChallenges holds only the most recently fetched page, because each collect
     * replaces it rather than appending.
     */
    data class HistoryChallengeStage(
        val loading: Boolean = false,
        val historyListAdminChallenges: List<AdminChallengesUI>? = null,
        val currentPage: Int? = null,
        val errorMessage: String? = null,
        val error: Boolean = false
    )

    private val _challengeState = MutableStateFlow(HistoryChallengeStage())
    val challengeState = _challengeState.asStateFlow()

    /**
     * Next page number to request, starting at 1.
     */
    private var page = 1
    /**
     * Guards onEndListReached, and nothing in this class sets it back to true.
     */
    private var loadMore = true

    init {
        initScope()
    }

    private fun loadAdminHistory() {
        viewModelScope.launch {

            getAdminHistoryChallenges(page, getPaddingSmall())
                .onStart {
                    // Clearing the list on start leaves only the loading flag set until the page
                    // arrives.
                    _challengeState.update {
                        it.copy(
                            loading = true,
                            historyListAdminChallenges = null
                        )
                    }
                }
                .catch {
                    // Stops further paging so later end-of-list events do not request again.
                    loadMore = false
                    _challengeState.update {
                        it.copy(
                            loading = false,
                            historyListAdminChallenges = null,
                            errorMessage = it.errorMessage,
                            error = true,
                        )
                    }
                }
                .collect { history ->
                    _challengeState.update {
                        it.copy(
                            loading = false,
                            historyListAdminChallenges = history.items.map { history ->
                                history.toAdminChallengesUI()
                            },
                            currentPage = page,
                            error = false
                        )
                    }
                    // More pages remain while the current page is below the total
                    loadMore = page < history.totalPages
                    // With totalPages 3, loading page 3 sets loadMore to false and page becomes 4.
                    page++
                }
        }
    }
    /**
     * Pairs with initScope() called in init.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun onEndListReached() {
        if (loadMore) {
            loadAdminHistory()
        }
    }

    fun onViewCreated(list: List<AdminChallengesUI>?) {
        _challengeState.update {
            it.copy(
                loading = false,
                historyListAdminChallenges = list,
                currentPage = page,
                error = false
            )
        }
        // A seeded list shorter than getPaddingSmall() counts as the final page, so a size of 5
        // against 10 stops paging. A null list leaves loadMore unchanged.
        if (list != null && list.size < getPaddingSmall()) {
            loadMore = false
        }
        page++
    }

    fun onViewCreated() {
        loadAdminHistory()
    }
}
