/*
 * Turns one UserGroupUi into display values for a single group item. These are the name, uppercase
 * initials, the member count text with a singular or plural string resource, a parsed background
 * color, and whether the filter list is shown. The LiveData fields hold nothing until bind runs.
 * Each call overwrites them, so the same view model can be rebound to another item.
 */
package velvitro.reader_kotlin.ui.usergroups.viewmodels

import app.usergroups.view.StringListAdapter
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.velvitro.digcomp.R
import java.util.Locale
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupUi
import org.koin.core.component.inject
import app.preferences.getInitials
import app.preferences.stripDecimalPoint

class ItemUserGroupViewModel : BaseViewModel() {

    private val _name by lazy { MutableLiveData<String>() }
    val name: LiveData<String> = _name

    private val _initials by lazy { MutableLiveData<String>() }
    val initials: LiveData<String> = _initials

    private val _userCount by lazy { MutableLiveData<String>() }
    val userCount: LiveData<String> = _userCount

    private val _usersText by lazy { MutableLiveData<Int>() }
    val usersText: LiveData<Int> = _usersText

    private val _backgroundColor by lazy { MutableLiveData<Int>() }
    val backgroundColor: LiveData<Int> = _backgroundColor

    private val _filterRecyclerVisibility by lazy { MutableLiveData<Int>() }
    val filterRecyclerVisibility: LiveData<Int> = _filterRecyclerVisibility

    /**
     * Injected through Koin. bind fills it only when the filters are shown.
     */
    val filterAdapter: StringListAdapter by inject()

    fun bind(item: UserGroupUi, showFilters: Boolean) {
        _name.value = item.name
        _initials.value = getInitials(item.name)
            .uppercase(Locale.ROOT)
        _userCount.value = item.membersCount.toString().stripDecimalPoint()
        // Only a count of exactly 1 picks the singular text. Both 0 and 2 use the plural resource.
        _usersText.value = if (item.membersCount == 1) R.string.GROUPS_ONE_USER else R.string.GROUPS_SEVERAL_USERS
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        _backgroundColor.value = Color.parseColor(item.color)

        // When the filters are hidden, the adapter is left untouched and keeps any items from an
        // earlier bind.
        if (showFilters && item.filters.isNotEmpty()) {
            filterAdapter.setEnabled(item.isAutoUpdated)
            filterAdapter.setItems(item.filters)
            _filterRecyclerVisibility.value = View.VISIBLE
        } else {
            _filterRecyclerVisibility.value = View.GONE
        }
    }
}
