/*
 * Prepares one search hit for display: the hit's context text with the first case-insensitive
 * match of the query given a background colour, plus the chapter name. Both are published as
 * LiveData.
 */
package velvitro.reader_kotlin.ui.reader.search.viewsmodels

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import reader.search.TextFound
import java.util.Locale

class SearchWordItemViewModel : BaseViewModel() {

    fun bind(item: TextFound, searchText: String, context: Context) {
        // Both strings are lowercased with Locale.ROOT, so the match ignores case. For context
        // "The Cat sat" and query "cat", the index is 4 and the span covers positions 4 to 7.
        val matchIndex = item.context.lowercase(Locale.ROOT).indexOf(searchText.lowercase(Locale.ROOT))
        val spannable = SpannableString(item.context)
        // The index comes from the lowercased text but is applied to the original. If setSpan
        // throws, the text is still published, just without a highlight.
        try {
            if(matchIndex >= 0) {
                val color = ContextCompat.getColor(context, R.color.color_110)
                spannable.setSpan(BackgroundColorSpan(color),
                    matchIndex, matchIndex + searchText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } catch (e: Exception) {
        }
        _text.value = spannable
        _chapter.value = item.chapterName
    }

    private val _chapter = MutableLiveData<String>()
    val chapter: LiveData<String>
        get() = _chapter
    private val _text = MutableLiveData<SpannableString>()
    val text: LiveData<SpannableString>
        get() = _text
}
