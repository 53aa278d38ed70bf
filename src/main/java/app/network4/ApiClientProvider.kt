/*
 * Returns an OkHttpClient builder rather than a built client; only when useCookies is true does it
 * resolve hosts through CachedDnsResolver.
 */
package app.network4

import okhttp3.OkHttpClient

class ApiClientProvider(
    private val useCookies: Boolean
) {
    fun buildClient() = if (useCookies) {
        OkHttpClient
            .Builder()
            .build()
            .newBuilder().dns(CachedDnsResolver)
    } else {
        OkHttpClient().newBuilder()
    }
}
