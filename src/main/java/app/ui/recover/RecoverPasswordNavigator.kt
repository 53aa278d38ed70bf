/*
 * Opens RecoverPasswordActivity from the given activity with a custom slide transition.
 */
package app.ui.recover

import android.app.Activity
import android.content.Intent
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity

class RecoverPasswordNavigator(context: Activity) {
    private var intent: Intent = Intent(context, RecoverPasswordActivity::class.java)
    private var activity: Activity = context

    init {
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
    }

    fun navigate() {
        // overridePendingTransition only takes effect when it is called right after startActivity.
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }
}
