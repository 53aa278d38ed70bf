/*
 * Holds the total-titles text for one item as read-only LiveData; bind replaces it through
 * setValue, so it must run on the main thread.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class StatisticsTotalItemViewModel : BaseViewModel() {
    private val _totalTitles = MutableLiveData<String>()
    val totalTitles: LiveData<String> = _totalTitles

    fun bind(totalTitles: String) {
        _totalTitles.value = totalTitles
    }
}
