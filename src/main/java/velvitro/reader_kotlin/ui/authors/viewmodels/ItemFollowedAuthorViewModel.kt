/*
 * Holds the display state of one followed-author list item: the author's name, plus a colour and a
 * drawable background picked from fixed palettes by the item's list position. Both bind overloads
 * copy the name into name and then call setBackground, so views observing the three LiveData
 * fields get matching values.
 */
package velvitro.reader_kotlin.ui.authors.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.authors.FollowedAuthorUi
import app.follows.Author as AuthorItem
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

internal class ItemFollowedAuthorViewModel : BaseViewModel() {

    /**
     * The twelve colours cycle by position % 12, so position 13 gives index 1, which is
     * color_bg_author_02.
     */
    private val colorsBkg = listOf(
        R.color.color_bg_author_01,
        R.color.color_bg_author_02,
        R.color.color_bg_author_03,
        R.color.color_bg_author_04,
        R.color.color_bg_author_05,
        R.color.color_bg_author_06,
        R.color.color_bg_author_07,
        R.color.color_bg_author_08,
        R.color.color_bg_author_09,
        R.color.color_bg_author_10,
        R.color.color_bg_author_11,
        R.color.color_bg_author_12
    )

    /**
     * The six drawables cycle separately from the colours: position 6 gives color_bg_author_07 but
     * bg_author_01.
     */
    private val backgrounds = listOf(
        R.drawable.bg_author_01,
        R.drawable.bg_author_02,
        R.drawable.bg_author_03,
        R.drawable.bg_author_04,
        R.drawable.bg_author_05,
        R.drawable.bg_author_06,
    )

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _background = MutableLiveData<Int?>()
    val background: LiveData<Int?> = _background

    private val _colorBackground = MutableLiveData<Int>()
    val colorBackground: LiveData<Int> = _colorBackground

    /**
     * Expects a non-negative position, because Kotlin's % keeps the sign of the dividend and a
     * negative position gives a negative index.
     */
    private fun setBackground(position: Int) {
        _colorBackground.value = colorsBkg[position % colorsBkg.size]
        _background.value = backgrounds[position % backgrounds.size]
    }

    fun bind(item: FollowedAuthorUi, position: Int) {
        _name.value = item.name
        setBackground(position)
    }

    fun bind(item: AuthorItem, position: Int) {
        _name.value = item.name
        setBackground(position)
    }

}
