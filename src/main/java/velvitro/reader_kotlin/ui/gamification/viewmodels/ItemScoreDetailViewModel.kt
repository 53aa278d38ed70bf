/*
 * Fills one score breakdown row from a ScoreDetailUi. The title is a string resource id picked by
 * score type. value, amount and subtotal are published as text after toString and
 * stripDecimalPoint.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digcomp.R

import app.badges.ui.ScoreDetailUi
import app.gamification.ScoreDetail.ScoreType
import app.preferences.stripDecimalPoint

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class ItemScoreDetailViewModel : BaseViewModel() {

    private val _title = MutableLiveData<Int>()
    val title: LiveData<Int> = _title

    private val _value = MutableLiveData<String>()
    val value: LiveData<String> = _value

    private val _amount = MutableLiveData<String>()
    val amount: LiveData<String> = _amount

    private val _subTotal = MutableLiveData<String>()
    val subTotal: LiveData<String> = _subTotal

    fun bind(item: ScoreDetailUi) {
        // Only these four types set a title. Any other type leaves _title as it was, so a rebound
        // instance keeps the previous row's title, or none if never set.
        when (item.type) {
            ScoreType.CHECKOUTS -> _title.value = R.string.REUSABLE_KEY_CHECKOUTS
            ScoreType.RATINGS -> _title.value = R.string.REUSABLE_KEY_RATINGS
            ScoreType.COMMENTS -> _title.value = R.string.REUSABLE_KEY_REVIEWS
            ScoreType.CONSUMED -> _title.value = R.string.REUSABLE_KEY_USE
            else -> {}
        }
        _value.value = item.value.toString().stripDecimalPoint()
        _amount.value = item.amount.toString().stripDecimalPoint()
        _subTotal.value = item.subTotal.toString().stripDecimalPoint()
    }

}
