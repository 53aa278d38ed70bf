/*
 * Holds one purchase suggestion's title, author, status and request and response dates as
 * read-only LiveData for a list row. bind copies an item into the private mutable holders and
 * turns timestamps into relative dates. A timestamp of zero or less shows the placeholder
 * "--/--/--".
 */
package velvitro.reader_kotlin.ui.melleRix.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.library.model.OrderStatus
import app.util.RelativeDateUtils
import suggestions.UiPurchaseSuggestion

class ItemPurchaseSuggestionViewModel : ViewModel() {

    fun bind(item: UiPurchaseSuggestion) {
        _title.value = item.title
        _author.value = item.author
        _status.value = item.status
        _requestDate.value = if(item.request > 0) RelativeDateUtils.formatRelativeDate(item.request) else "--/--/--"
        // The response date also shows the placeholder while the status is WAITING, even if a
        // response timestamp is set. For example, response 0 with status BOUGHT gives "--/--/--".
        _responseDate.value = if(item.response > 0 && item.status != OrderStatus.WAITING) RelativeDateUtils.formatRelativeDate(item.response) else "--/--/--"
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _author = MutableLiveData<String>()
    val author: LiveData<String>
        get() = _author

    private val _status = MutableLiveData<OrderStatus>()
    val status: LiveData<OrderStatus>
        get() = _status

    private val _requestDate = MutableLiveData<String>()
    val requestDate: LiveData<String>
        get() = _requestDate

    private val _responseDate = MutableLiveData<String>()
    val responseDate: LiveData<String>
        get() = _responseDate
}
