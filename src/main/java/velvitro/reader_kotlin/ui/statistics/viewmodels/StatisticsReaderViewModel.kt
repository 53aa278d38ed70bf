/*
 * Exposes four text values for one reader statistics row as read-only LiveData backed by private
 * mutable holders, which only bind writes.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class StatisticsReaderViewModel : BaseViewModel() {
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _firstDate = MutableLiveData<String>()
    val firstDate: LiveData<String> = _firstDate

    private val _lastDate = MutableLiveData<String>()
    val lastDate: LiveData<String> = _lastDate

    private val _pagesRead = MutableLiveData<String>()
    val pagesRead: LiveData<String> = _pagesRead

    /**
     * Uses setValue, so it must be called on the main thread; each field's observers are notified
     * before the next field changes.
     */
    fun bind(
        title: String,
        firstDate: String,
        lastDate: String,
        pagesRead: String
    ) {
        _title.value = title
        _firstDate.value = firstDate
        _lastDate.value = lastDate
        _pagesRead.value = pagesRead
    }
}
