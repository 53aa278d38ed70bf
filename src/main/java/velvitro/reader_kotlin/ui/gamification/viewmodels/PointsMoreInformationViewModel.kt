/*
 * Loads the points explanation texts through LoadPointsMoreInformation and exposes them as six
 * LiveData strings. loadMoreInformation starts a coroutine in viewModelScope that collects the
 * returned flow with StateCollector. StateCollector writes every field of each emitted
 * PointsMoreInformation into the model's private MutableLiveData, so each emission replaces all
 * six values. The collection is cancelled with viewModelScope when the ViewModel is cleared.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import app.gamification.PointsMoreInformation
import app.usecase3.LoadPointsMoreInformation
import app.preferences.stripDecimalPoint

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class PointsMoreInformationViewModel(
        uiDispatcher: CoroutineDispatcher,
        private val loadPointsMoreInformation: LoadPointsMoreInformation
) : ScopedViewModel(uiDispatcher) {

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _subTitle = MutableLiveData<String>()
    val subTitle: LiveData<String> = _subTitle

    private val _toBorrow = MutableLiveData<String>()
    val toBorrow: LiveData<String> = _toBorrow

    private val _toComment = MutableLiveData<String>()
    val toComment: LiveData<String> = _toComment

    private val _toConsume = MutableLiveData<String>()
    val toConsume: LiveData<String> = _toConsume

    /**
     * Nullable because the source toValue may be null, and null is passed straight through.
     */
    private val _toValue = MutableLiveData<String?>()
    val toValue: LiveData<String?> = _toValue

    /**
     * Each call starts a separate collection, so calling it twice leaves two collectors writing
     * the same fields.
     */
    fun loadMoreInformation() {
        viewModelScope.launch {
            loadPointsMoreInformation().collect(StateCollector(this@PointsMoreInformationViewModel))
        }
    }

    /**
     * As a nested class it can set the outer model's private MutableLiveData fields through the
     * model reference.
     */
    private class StateCollector(
            val model: PointsMoreInformationViewModel
    ) : FlowCollector<PointsMoreInformation> {
        /**
         * emit runs in the collecting coroutine, which viewModelScope puts on the main dispatcher
         * that setting value requires.
         */
        override suspend fun emit(value: PointsMoreInformation) {
            updateState(value)
        }

        private fun updateState(information: PointsMoreInformation) {
            model._title.value = information.title
            model._subTitle.value = information.subTitle
            model._toBorrow.value = information.toBorrow
            model._toComment.value = information.toComment
            model._toConsume.value = information.toConsume
            // Only toValue goes through stripDecimalPoint, and the safe call keeps a null value
            // null.
            model._toValue.value = information.toValue?.stripDecimalPoint()
        }
    }

}
