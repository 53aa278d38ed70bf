package customtabs

import android.content.Context
import android.os.Handler
import android.os.Looper
import logout.LogoutCallback
import logout.LogoutUseCase
import logout2.ActivationCallback
import logout2.LogOutManager

/**
 * The logout the account screen waits on when no logout page is opened (LogoutHandler subscribes
 * and waits): a subscription logs the patron out of the library (LogOutManager, which ends the
 * session, unregisters the device and clears the local data), then tells the subscribers on the
 * main thread: finish once logged out, redirect with the message when the library could not be
 * reached.
 */
class CustomTabsBuilder(private val context: Context) : LogoutUseCase() {

    override fun subscribe(callback: LogoutCallback) {
        super.subscribe(callback)
        val main = Handler(Looper.getMainLooper())
        LogOutManager(context).logOut(object : ActivationCallback {
            override fun onSuccess() {
                main.post { finish() }
            }

            override fun onError(message: String?) {
                main.post { redirect(message ?: "") }
            }
        })
    }
}
