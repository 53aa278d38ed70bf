/*
 * Maps one account menu entry onto a row: title and icon go to LiveData, while the separator and
 * next-button flags are plain fields set in bind, so they must be read after binding.
 */
package velvitro.reader_kotlin.ui.user.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.user.model.AccountType
import app.user.model.UserAccountMenuOption

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import velvitro.reader_kotlin.ui.user.views.MenuOption

class UserAccountMenuOptionViewModel : BaseViewModel() {

    var isSeparator: Boolean = false
    var isNextButtonVisible: Boolean = false
    private val _title = MutableLiveData<Int?>()
    val title: LiveData<Int?>
        get() = _title
    private val _icon = MutableLiveData<Int?>()
    val icon: LiveData<Int?>
        get() = _icon

    fun bind(userAccountMenuOption: UserAccountMenuOption) {
        _title.value = userAccountMenuOption.title
        _icon.value = userAccountMenuOption.icon
        // Primary entries become separators and never show the next button, because both flags
        // test the same type in opposite ways.
        isSeparator = userAccountMenuOption.type == AccountType.Primary
        // Non-primary entries show the button except logout and delete-account; for example, a
        // secondary entry with LOGOUT's id gets false.
        isNextButtonVisible = userAccountMenuOption.type != AccountType.Primary
                && userAccountMenuOption.id != MenuOption.LOGOUT.id
                && userAccountMenuOption.id != MenuOption.DELETE_ACCOUNT.id
    }
}
