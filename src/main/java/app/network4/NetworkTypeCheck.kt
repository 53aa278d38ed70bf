/*
 * Answers isCellularNetwork by delegating straight to CookieHelper.isNetworkAvailable().
 */
package app.network4

import app.network.CookieHelper

class NetworkTypeCheck {
    fun isCellularNetwork(): Boolean {
        return CookieHelper.isNetworkAvailable()
    }
}
