/*
 * Backs a cover picker dialog: loadData turns list items into adapter rows marking the current
 * cover, and the two click handlers only emit Event(true) on separate streams for the screen to
 * act on.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.common.Event
import dispatchers.UiDispatcher
import mappers.toAdapterModelWithFlag

import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi

class SelectCoverViewModel(uiDispatcher: UiDispatcher) : ScopedViewModel(uiDispatcher) {
    private val _records = MutableLiveData<List<RecordAdapterModel>>()
    val records: LiveData<List<RecordAdapterModel>> get() = _records
    private val _changeCoverSelected = MutableLiveData<Event<Boolean>>()
    val changeCoverSelected: LiveData<Event<Boolean>> get() = _changeCoverSelected
    private val _cancelDialog = MutableLiveData<Event<Boolean>>()
    val cancelDialog:LiveData<Event<Boolean>> get() = _cancelDialog

    /**
     * Only the row whose index equals indexCurrentCover is flagged, e.g. 1 over three items flags
     * the second; an out-of-range index flags none.
     */
    fun loadData(items: List<UserListItemUi>, indexCurrentCover: Int) {
        _records.value = items.mapIndexed { index, recordAdapter ->
            recordAdapter.toAdapterModelWithFlag(index == indexCurrentCover)
        }
    }

    fun onClickCancel() {
        _cancelDialog.value = Event(true)
    }

    fun onClickSave() {
        _changeCoverSelected.value = Event(true)
    }
}
