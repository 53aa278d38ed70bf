package app.network4

import gx.q_2
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.UnknownHostException

internal object CachedDnsResolver : q_2 {

    private val delegate = q_2.b

    /**
     * Looked up reflectively; when the method is absent this is null, and lookup failures are
     * rethrown without clearing or retrying.
     */
    private val clearDnsCacheMethod = runCatching {
        InetAddress::class.java.getMethod("clearDnsCache")
    }.getOrNull()

    @Throws(UnknownHostException::class)
    override fun a(hostname: String): List<InetAddress> {
        try {
            return delegate.a(hostname)
        } catch (e: UnknownHostException) {
            // A failure without a cause may come from a stale cached entry: clear the cache and retry once
            if (e.cause == null && clearDnsCacheMethod != null) {
                clearDnsCacheMethod.invoke(null)
                // Only one retry; a second failure propagates to the caller.
                return delegate.a(hostname)
            }
            throw e
        }
    }
}
