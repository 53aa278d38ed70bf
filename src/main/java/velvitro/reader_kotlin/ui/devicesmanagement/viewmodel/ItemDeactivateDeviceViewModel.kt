/*
 * Exposes a device's name and its formatted modification date as LiveData for a single row in the
 * deactivation list.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devices.DeviceUi
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import app.preferences.formatDateTime

class ItemDeactivateDeviceViewModel : BaseViewModel() {

    private val _titleDevice = MutableLiveData<String>()
    val titleDevice: LiveData<String> = _titleDevice

    private val _status = MutableLiveData<String>()
    val status: LiveData<String> = _status

    fun bind(item: DeviceUi) {
        // Both fields update only when the name and the date are present, so otherwise the row
        // keeps its previous values.
        if (item.deviceName != null && item.modificationDate != null) {
            _titleDevice.value = item.deviceName
            _status.value = formatDateTime(item.modificationDate)!!
        }
    }
}
