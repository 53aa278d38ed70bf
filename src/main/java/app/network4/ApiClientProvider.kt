package app.network4

import gx.z_2

class ApiClientProvider(
    private val useCookies: Boolean
) {
    /**
     * Only the cookie branch passes CachedDnsResolver into the builder chain.
     */
    fun buildClient() = if (useCookies) {
        z_2
            .a_2()
            .c()
            .x().i(CachedDnsResolver)
    } else {
        z_2().x()
    }
}
