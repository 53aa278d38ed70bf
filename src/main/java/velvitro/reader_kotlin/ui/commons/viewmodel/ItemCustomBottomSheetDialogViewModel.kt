/*
 * Display state for one option row of the bottom sheet. bind copies the option's title, icon and
 * selected flag into LiveData that the row observes. Both the title and the icon are held as Int
 * values, so observers receive numbers rather than display text.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader_kotlin.ui.commons.models.Option

class ItemCustomBottomSheetDialogViewModel : BaseViewModel() {

    private val _optionTitle = MutableLiveData<Int>()
    val optionTitle: LiveData<Int>
        get() = _optionTitle

    private val _optionIcon = MutableLiveData<Int>()
    val optionIcon: LiveData<Int>
        get() = _optionIcon

    private val _optionSelected = MutableLiveData<Boolean>()
    val optionSelected: LiveData<Boolean>
        get() = _optionSelected

    fun bind(item: Option) {
        _optionTitle.value = item.optionTitle
        _optionIcon.value = item.iconId
        _optionSelected.value = item.selected
    }

}
