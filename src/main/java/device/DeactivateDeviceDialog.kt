package device

import android.app.Activity
import android.content.Intent
import velvitro.reader_kotlin.ui.devicesmanagement.view.DeactivateActivity

/**
 * Shown after a login refused for too many devices: opens the device list of the account, where
 * the user deactivates one before logging in again.
 */
class DeactivateDeviceDialog {

    private var activity: Activity? = null

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun show() {
        activity?.let { it.startActivity(Intent(it, DeactivateActivity::class.java)) }
    }
}
