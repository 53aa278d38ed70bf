/*
 * Holds the display state for one row of a record list. bind copies an AuthorItem's title, format
 * and cover, plus two show/hide flags, into values the row layout reads. Each call replaces what
 * the previous bind set, except specialFormat when the format is hidden, so one instance can be
 * reused for several rows.
 */
package velvitro.reader_kotlin.ui.commons.recordlistview.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import records.AuthorItem
import es.velvitro.digcomp.R
import velvitro.reader.library.model.dao.enums.BookInfoFormat

class ItemRecordListViewModel : ViewModel() {

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    /**
     * Assigned only in bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iconFormat: BookInfoFormat

    private val _hideRecordTitle: MutableLiveData<Int> = MutableLiveData()
    val hideRecordTitle: LiveData<Int>
        get() = _hideRecordTitle

    private val _hideSpecialFormat: MutableLiveData<Int> = MutableLiveData()
    val hideSpecialFormat: LiveData<Int>
        get() = _hideSpecialFormat

    private val _specialFormat = MutableLiveData<String>()
    val specialFormat: LiveData<String>
        get() = _specialFormat

    var cover: Any? = null

    fun bind(item: AuthorItem, hideTitleRecord: Boolean, hideSpecialFormat: Boolean) {
        _title.value = item.title
        iconFormat = item.format
        // An empty cover falls back to a drawable resource id, so cover may hold either the item's
        // own value or an Int; hence the Any? type.
        cover = item.cover.ifEmpty { R.drawable.acsm_thumbnail }
        _hideRecordTitle.value = if (hideTitleRecord) View.GONE else View.VISIBLE
        _hideSpecialFormat.value = if (hideSpecialFormat) View.GONE else View.VISIBLE

        // When the format is hidden, specialFormat keeps whatever value it had from an earlier
        // bind.
        if (!hideSpecialFormat)
            _specialFormat.value = item.format.formattedLabel
    }
}
