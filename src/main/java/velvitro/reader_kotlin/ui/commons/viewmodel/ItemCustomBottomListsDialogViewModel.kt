/*
 * Display state for one row of the user-lists dialog. bind exposes the list name and turns the
 * selected flag into a View visibility: VISIBLE when the entry is selected, GONE otherwise.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi

class ItemCustomBottomListsDialogViewModel : BaseViewModel() {

    private val _listName = MutableLiveData<String>()
    val listName: LiveData<String>
        get() = _listName

    private val _visibilityChecked = MutableLiveData<Int>()
    val visibilityChecked: LiveData<Int>
        get() = _visibilityChecked

    fun bind(item: UserListsDialogUi) {
        _listName.value = item.name
        _visibilityChecked.value = if (item.selected) View.VISIBLE else View.GONE
    }

}
