package extensions

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the up arrow in the activity's action bar; BaseActivity finishes the screen when it is
 * pressed.
 */
fun setDefaultBackButton(activity: AppCompatActivity) {
    activity.supportActionBar?.let {
        it.setDisplayHomeAsUpEnabled(true)
        it.setHomeButtonEnabled(true)
    }
}

fun showRootedDeviceDialog(activity: android.app.Activity) = utils.showRootedDeviceDialog(activity)
