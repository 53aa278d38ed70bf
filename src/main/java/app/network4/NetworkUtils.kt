/*
 * Wraps the shared WebView CookieManager and the system ConnectivityManager for one Context.
 * Building an instance turns on cookie acceptance, stores a fixed cookie for the library URL and
 * flushes, so that cookie exists before any other call. setCookies writes cookies for a domain
 * and, for AWSALB cookies, saves the parsed expiry in both PreferencesManager and
 * LocalFileDataSource, while getCookie reads cookies back for the base URL held by
 * LocalFileDataSource.
 */
package app.network4

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.CookieManager
import app.repository.LocalFileDataSource
import org.koin.java.KoinJavaComponent
import app.preferences.PreferencesManager
import java.text.SimpleDateFormat
import java.util.Locale

class NetworkUtils(private val context: Context) {

    /**
     * Both stores are resolved from Koin when the object is created, so they must be registered
     * before any NetworkUtils is constructed.
     */
    private val sessionStore = KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
    private val cookieManager: CookieManager = CookieManager.getInstance()
    private val settings =
        KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java)

    init {
        cookieManager.setAcceptCookie(true)
        // This cookie contains neither AWSALB nor JSESSIONID, so setCookies stores the whole
        // string unchanged.
        setCookies(settings.libraryUrl.orEmpty(), "cookiesPanelInfoClosed=true;")
        flushCookies()
    }

    @Suppress("deprecation")
    private fun activeNetworkType(): Int {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null) {
            return when {
                info.type == ConnectivityManager.TYPE_WIFI -> {
                    1
                }

                info.type == ConnectivityManager.TYPE_MOBILE ||
                        info.type == ConnectivityManager.TYPE_MOBILE_MMS ||
                        info.type == ConnectivityManager.TYPE_MOBILE_SUPL ||
                        info.type == ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                    2
                }

                info.isConnected -> {
                    3
                }

                else -> {
                    0
                }
            }
        }
        return 0
    }

    fun setCookies(
        domain: String,
        cookies: String
    ) {

        if (cookies.contains("AWSALB")) {
            // The expiry is the text after the last "Expires=" up to the first "; Path". If ";
            // Path" is missing, indexOf gives -1 and substring throws; that exception and any
            // parse failure are caught and logged, and no expiry is saved.
            try {
                // Get expiredDate
                val dateString = cookies.substring(
                    cookies.lastIndexOf("Expires=") + 8,
                    cookies.indexOf("; Path"))

                val simpleDateFormat =
                    SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                val expiredDate = simpleDateFormat.parse(dateString)

                // Save expiredDate in prefs
                expiredDate?.let {
                    settings.setCookieExpiredDate(expiredDate.time)
                    sessionStore.setCookieExpiration(expiredDate.time)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // For a JSESSIONID header only the text before the first ";" is kept, e.g.
        // "JSESSIONID=abc; Path=/; HttpOnly" becomes "JSESSIONID=abc", dropping its attributes.
        if (cookies.contains("JSESSIONID") && cookies.contains(";")) {
            // Get first value
            val value = cookies.split(";")[0]
            cookieManager.setCookie(domain, value)
        } else {
            cookieManager.setCookie(domain, cookies)
        }
    }

    fun clearCookies() {
        // Removes the cookies of every domain, not only the base URL, then flushes so the removal
        // is persisted.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * Yields an empty string when no cookie is stored for the base URL.
     */
    fun getCookie() =
        cookieManager.getCookie(sessionStore.getBaseUrl()).orEmpty()

    fun isNetworkAvailable(): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android M on, the result is true only if the active network has Wi-Fi, cellular or
        // VPN transport; any other transport, or no active network, leaves it false. Older
        // versions return true whenever any active network info exists, even if it is not
        // connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.also {
                result = when {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                    else -> false
                }
            }
        } else {
            when {
                connectivityManager.activeNetworkInfo == null -> {
                    result = false
                }
                else -> {
                    result = true
                }
            }
        }
        return result
    }

    fun isMobileConnection() =
        activeNetworkType() == 2

    fun flushCookies() {
        cookieManager.flush()
    }

    companion object
}
