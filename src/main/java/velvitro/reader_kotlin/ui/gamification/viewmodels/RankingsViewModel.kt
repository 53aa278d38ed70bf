/*
 * Answers whether the ranking centre is visible, read from the configuration that GetConfigUseCase
 * returns, and falls back to false when no configuration exists.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import kotlinx.coroutines.CoroutineDispatcher

import app.usecase.GetConfigUseCase

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class RankingsViewModel(
        uiDispatcher: CoroutineDispatcher,
        private val getConfiguration: GetConfigUseCase
) : ScopedViewModel(uiDispatcher) {

    fun isCenterVisible() = getConfiguration.getConfig()?.isRankingCenterVisible ?: false

}
