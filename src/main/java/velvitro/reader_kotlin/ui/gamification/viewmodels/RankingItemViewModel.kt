/*
 * Turns one RankingItemUI into observable fields for a ranking row. bind branches on position: 0
 * means no rank, so position and points show "--" and the medal and picture hide. Any other
 * position shows the picture area, a medal for low positions, the number and points as text, and
 * either initials on a colour or a picture URL. Fields that one branch does not set keep their
 * earlier values when an instance is rebound; for example, position 0 leaves colour, initials and
 * background untouched.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digcomp.R

import app.preferences.getInitials
import app.preferences.stripDecimalPoint

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import velvitro.reader_kotlin.ui.gamification.model.RankingItemUI

class RankingItemViewModel : BaseViewModel() {

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _points = MutableLiveData<String>()
    val points: LiveData<String> = _points

    private val _position = MutableLiveData<String>()
    val position: LiveData<String> = _position

    private val _color = MutableLiveData<String>()
    val color: LiveData<String> = _color

    private val _pictureUrl = MutableLiveData<String>()
    val pictureUrl: LiveData<String> = _pictureUrl

    private val _abbrevName = MutableLiveData<String>()
    val abbrevName: LiveData<String> = _abbrevName

    private val _visibilityAbbrevName = MutableLiveData<Int>()
    val visibilityAbbrevName: LiveData<Int> = _visibilityAbbrevName

    private val _visibilityMedal = MutableLiveData<Int>()
    val visibilityMedal: LiveData<Int> = _visibilityMedal

    private val _backgroundColor = MutableLiveData<Int>()
    val backgroundColor: LiveData<Int> = _backgroundColor

    private val _visibilityPicture = MutableLiveData<Int>()
    val visibilityPicture: LiveData<Int> = _visibilityPicture

    fun bind(item: RankingItemUI) {
        // Position 0 shows placeholders instead of a rank
        if (item.position == 0) {
            _position.value = "--"
            _name.value = item.name
            _points.value = "--"
            _visibilityMedal.value = View.INVISIBLE
            _visibilityPicture.value = View.INVISIBLE
        } else {
            _visibilityPicture.value = View.VISIBLE

            // Medal only for the top three positions
            if (item.position < 4)
                _visibilityMedal.value = View.VISIBLE
            else
                _visibilityMedal.value = View.INVISIBLE

            _position.value = item.position.toString().stripDecimalPoint()
            _name.value = item.name
            _points.value = item.points.toString().stripDecimalPoint()

            // A non-empty colour means an initials avatar built by getInitials from the name. An
            // empty colour uses the picture URL and sets the initials to GONE, so they take no
            // layout space.
            if (item.color.isNotEmpty()) {
                _color.value = item.color
                _abbrevName.value = getInitials(item.name)
                _visibilityAbbrevName.value = View.VISIBLE
            } else {
                _pictureUrl.value = item.picture
                _visibilityAbbrevName.value = View.GONE
            }

            // Both values are colour resource ids for the row background, chosen by whether the
            // item is selected.
            if (item.isSelected)
                _backgroundColor.value = R.color.color_12
            else
                _backgroundColor.value = R.color.color_02
        }
    }

}
