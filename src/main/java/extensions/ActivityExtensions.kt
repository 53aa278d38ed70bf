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

/**
 * Puts [title] in the activity's action bar and shows the up arrow when [showBackButton] is set.
 */
fun setupToolbar(activity: AppCompatActivity, title: String, showBackButton: Boolean) {
    activity.supportActionBar?.let {
        it.title = title
        it.setDisplayHomeAsUpEnabled(showBackButton)
        it.setHomeButtonEnabled(showBackButton)
    }
}
