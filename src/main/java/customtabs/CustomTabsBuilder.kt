package customtabs

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import logout.LogoutUseCase

/**
 * Logout driver that opens the logout page it is redirected to in a Custom Tab, then tells the
 * subscribers.
 */
class CustomTabsBuilder(private val context: Context) : LogoutUseCase() {

    override fun redirect(finalUrl: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(finalUrl))
        super.redirect(finalUrl)
    }
}
