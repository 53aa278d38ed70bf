/*
 * Holds the display state of one book-club carousel entry: bind copies the carousel's title and
 * its list of book clubs into LiveData that the item's views observe.
 */
package velvitro.reader_kotlin.ui.bookclub.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bookclub.BookClubCarouselUi
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

internal class ItemBookClubViewModel : BaseViewModel() {

    /**
     * The lazy delegate builds this on first access, which happens while records is set up during
     * construction.
     */
    private val _records: MutableLiveData<List<RecordAdapterModel>> by lazy {
        MutableLiveData<List<RecordAdapterModel>>()
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    val records: LiveData<List<RecordAdapterModel>> = _records

    fun bind(item: BookClubCarouselUi) {
        _title.value = item.title
        _records.value = item.bookClubs
    }
}
