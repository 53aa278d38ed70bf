/*
 * Prepares one badge category row for display. bind maps the category type to a string resource
 * for the row title, published through LiveData. It then hands the category's badges to an
 * injected adapter. Calling bind again for another item replaces both the title and the adapter's
 * contents.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.badges.ui.BadgeCategoryUi
import app.gamification.BadgeCategory.BadgeCategoryType
import es.velvitro.digcomp.R
import gamification.adapters.BadgeAdapter
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import org.koin.core.component.inject

class ItemBadgeGroupViewModel : BaseViewModel() {

    private val _nameCategory = MutableLiveData<Int>()
    val nameCategory: LiveData<Int> = _nameCategory

    val adapter by inject<BadgeAdapter>()

    fun bind(item: BadgeCategoryUi) {

        // The title is published as a resource id, not text, so the observer resolves the string
        // itself.
        when (item.type) {
            BadgeCategoryType.CATEGORY_0 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_0
            BadgeCategoryType.CATEGORY_1 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_1
            BadgeCategoryType.CATEGORY_2 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_2
            BadgeCategoryType.CATEGORY_3 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_3
            BadgeCategoryType.CATEGORY_4 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_4
            BadgeCategoryType.CATEGORY_5 -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_5
            // An unknown category reuses the title of category 0 rather than leaving the previous
            // title in place.
            BadgeCategoryType.CATEGORY_UNK -> _nameCategory.value = R.string.GAMIFICATION_BADGES_CATEGORY_0
        }
        adapter.replaceItems(item.badges)
    }
}
