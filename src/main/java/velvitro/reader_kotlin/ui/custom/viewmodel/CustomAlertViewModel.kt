/*
 * Holds an alert's text as observable state: setMessage writes the private MutableLiveData, and
 * observers read it through the read-only message.
 */
package velvitro.reader_kotlin.ui.custom.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class CustomAlertViewModel : BaseViewModel() {

    //Observable to notify when the message will change.
    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    fun setMessage(message: String) {
        _message.value = message
    }
}
