/*
 * Owns one RankingAdapter; loadData passes a RankingUI's list to replaceItems, so each call swaps
 * the shown rows for that list.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import kotlinx.coroutines.CoroutineDispatcher

import gamification.adapters.RankingAdapter

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.gamification.model.RankingUI

class RankingViewModel(
        uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

    val adapter = RankingAdapter()

    fun loadData(rankingUI: RankingUI) {
        adapter.replaceItems(rankingUI.list)
    }

}
