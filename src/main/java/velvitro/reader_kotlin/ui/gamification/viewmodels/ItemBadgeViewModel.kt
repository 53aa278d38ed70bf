/*
 * Turns one BadgeUi into observable fields for a badge list item. bind is the only entry point. It
 * copies the icon URL, title and description, then decides whether the progress bar shows and
 * builds a progress/goal label. Last, setTimesWon sets the earned counter and the icon tint.
 * totalRange and iconTint are plain vars, not LiveData, so views see them only by reading after
 * bind. Every bind overwrites each field, so one instance can be rebound to another badge.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digcomp.R

import app.badges.ui.BadgeUi
import app.gamification.Badge
import app.preferences.stripDecimalPoint

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class ItemBadgeViewModel : BaseViewModel() {

    private val _icon = MutableLiveData<String>()
    val icon: LiveData<String> = _icon

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _description = MutableLiveData<String>()
    val description: LiveData<String> = _description

    private val _visibilityProgress = MutableLiveData<Int>()
    val visibilityProgress: LiveData<Int> = _visibilityProgress

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    /**
     * Holds the goal of the last bound badge; it stays 100 until bind runs.
     */
    var totalRange: Int = 100

    private val _rangeProgress = MutableLiveData<String>()
    val rangeProgress: LiveData<String> = _rangeProgress

    private val _progressDesc = MutableLiveData<String>()
    val progressDesc: LiveData<String> = _progressDesc

    private val _timesWon = MutableLiveData<Int>()
    val timesWon: LiveData<Int> = _timesWon

    private val _visibilityTimesWon = MutableLiveData<Int>()
    val visibilityTimesWon: LiveData<Int> = _visibilityTimesWon

    /**
     * Colour resource id chosen by setTimesWon; changing it notifies no observer.
     */
    var iconTint = R.color.color_13

    /**
     * A UNIQUE badge counts as earned only when progress equals goal exactly, and a RECURRENT one
     * when timesWon is non-zero. Any other type skips the first branch and is shown as earned; for
     * example, UNIQUE with goal 5 and progress 5 shows a counter of 1.
     */
    private fun setTimesWon(item: BadgeUi) {
        // Not yet earned: hide the counter and grey out the icon
        if ((item.type == Badge.BadgeType.UNIQUE && item.goal != item.progress) ||
            (item.type == Badge.BadgeType.RECURRENT && item.timesWon == 0)
        ) {
            _visibilityTimesWon.value = View.INVISIBLE
            iconTint = R.color.color_13
            // The count is still published while the counter is hidden.
            _timesWon.value = item.timesWon
        } else {
            _visibilityTimesWon.value = View.VISIBLE
            iconTint = R.color.app_color
            if (item.type == Badge.BadgeType.UNIQUE) {
                // A finished UNIQUE badge always shows 1, whatever item.timesWon holds.
                _timesWon.value = 1
            } else {
                _timesWon.value = item.timesWon
            }
        }
    }

    /**
     * The bar hides for single-step goals (1 or less) or once progress reaches the goal; goal 10
     * with progress 3 shows it, while progress 10 hides it.
     */
    private fun setVisibilityProgress(item: BadgeUi) {
        if ((item.goal <= 1) || (item.goal <= item.progress)) {
            _visibilityProgress.value = View.INVISIBLE
        } else {
            _visibilityProgress.value = View.VISIBLE
        }
    }

    fun bind(item: BadgeUi) {
        _icon.value = item.iconUrl
        _title.value = item.title
        _description.value = item.description
        setVisibilityProgress(item)
        _progress.value = item.progress
        totalRange = item.goal
        // The label is the progress text, a slash, then the goal text, each passed through
        // stripDecimalPoint.
        _progressDesc.value = item.progress.toString().stripDecimalPoint() +
                "/${item.goal.toString().stripDecimalPoint()}"
        setTimesWon(item)
    }
}
