/*
 * Turns one UserListsUi into the LiveData a list row observes: name, a clipped preview of records,
 * total item count, followers, privacy and a View visibility constant for each. Everything changes
 * only inside bind, which sets records and empty view to opposite visibilities. Before bind runs,
 * the privacy marker and followers sit at GONE and 0 and the other fields hold no value.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import mappers.toAdapterModelFromListItem

import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import velvitro.reader_kotlin.ui.lists.models.UserListsUi

class ItemUserListViewModel : BaseViewModel() {
    private val _name = MutableLiveData<String?>()
    val name: LiveData<String?> get() = _name
    private val _elements = MutableLiveData<Int>()
    val elements: LiveData<Int> get() = _elements
    private val _records = MutableLiveData<List<RecordAdapterModel>?>()
    val records: LiveData<List<RecordAdapterModel>?> get() = _records
    private val _visibilityEmptyView = MutableLiveData<Int>()
    val visibilityEmptyView: LiveData<Int> get() = _visibilityEmptyView
    private val _visibilityRecords = MutableLiveData<Int>()
    val visibilityRecords: LiveData<Int> get() = _visibilityRecords
    private val _navigateContentDescription = MutableLiveData<String>()
    val navigateContentDescription: LiveData<String> get() = _navigateContentDescription
    private val _private = MutableLiveData<Boolean>()
    val private: LiveData<Boolean> get() = _private
    private val _visibilityPrivate = MutableLiveData(View.GONE)
    val visibilityPrivate: LiveData<Int> get() = _visibilityPrivate
    private val _followers = MutableLiveData(0)
    val followers: LiveData<Int> get() = _followers
    private val _visibilityFollowers = MutableLiveData(View.GONE)
    val visibilityFollowers: LiveData<Int> get() = _visibilityFollowers
    fun bind(item: UserListsUi, navigateContentDescription: String, isMyListsView: Boolean, numberRecords: Int) {
        with(item) {
            _name.value = name
            // Show at most numberRecords items of the list
            if (!items.isNullOrEmpty()) _records.value = items?.map { it.toAdapterModelFromListItem() }?.subList(0, if(numberRecords > items?.size!!) items?.size!! else numberRecords)
            // Counts every item, not just the clipped preview: 10 items with numberRecords 4 give
            // four records but elements 10.
            _elements.value = items?.size ?: 0
            // A null list counts as empty here, so it shows the empty view.
            if(items.isNullOrEmpty()) {
                _visibilityEmptyView.value = View.VISIBLE
                _visibilityRecords.value = View.GONE
            } else {
                _visibilityRecords.value = View.VISIBLE
                _visibilityEmptyView.value = View.GONE
            }
            // In the owner's own lists the private marker is hidden and _private is left
            // untouched, keeping whatever an earlier bind set.
            if(isMyListsView){
                _visibilityPrivate.value = View.GONE
            } else {
                _visibilityPrivate.value = View.VISIBLE
                _private.value = privateList
            }

            // Missing followers reset the count to 0 and hide it.
            if(followers == null){
                _followers.value = 0
                _visibilityFollowers.value = View.GONE
            }else{
                _followers.value = followers
                // A private list with followers never turns the count visible here, so the
                // count is hidden for it.
                _visibilityFollowers.value = if(!privateList) View.VISIBLE else View.GONE
            }
            // Name and caller text are joined by one space, e.g. "Favorites" and "open list" give
            // "Favorites open list".
            _navigateContentDescription.value = name + " " + navigateContentDescription
        }
    }
}
