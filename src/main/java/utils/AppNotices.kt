package utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import es.velvitro.digcomp.R

/**
 * Warns that the device is rooted; the user can only acknowledge it.
 */
fun showRootedDeviceDialog(activity: Activity) {
    if (activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setTitle(R.string.rooted_device_title)
        .setMessage(R.string.rooted_device_message)
        .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * Tells that a downloaded update is ready; its action installs it.
 */
fun showUpdateSnackbar(activity: Activity, onInstall: () -> Unit) {
    Snackbar.make(activity.findViewById(android.R.id.content), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.REUSABLE_KEY_INSTALL) { onInstall() }
        .show()
}
