package velvitro.reader_kotlin.ui.holds.viewmodels

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import velvitro.reader_kotlin.ui.holds.domain.HoldItem

/** The hold a row of the holds list shows; loaded again on every bind. */
class HoldItemViewModel : BaseViewModel() {

    var item: HoldItem? = null
        private set

    fun loadItem(holdItem: HoldItem) {
        item = holdItem
    }
}
