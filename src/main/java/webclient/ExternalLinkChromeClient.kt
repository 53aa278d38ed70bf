package webclient

import android.app.Activity
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

/**
 * Chrome client of the external link screen: the screen turns geolocation on for its pages, so
 * their location prompts are answered here, for this visit only.
 */
class ExternalLinkChromeClient(private val activity: Activity) : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        callback?.invoke(origin, !activity.isFinishing, false)
    }
}
