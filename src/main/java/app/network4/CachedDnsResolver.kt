package app.network4

import okhttp3.Dns
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.UnknownHostException

internal object CachedDnsResolver : Dns {

    private val delegate = Dns.SYSTEM

    /**
     * Looked up reflectively; when the method is absent this is null, and lookup failures are
     * rethrown without clearing or retrying.
     */
    private val clearDnsCacheMethod = runCatching {
        InetAddress::class.java.getMethod("clearDnsCache")
    }.getOrNull()

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return delegate.lookup(hostname)
        } catch (e: UnknownHostException) {
            // A failure without a cause may come from a stale cached entry: clear the cache and retry once
            if (e.cause == null && clearDnsCacheMethod != null) {
                clearDnsCacheMethod.invoke(null)
                // Only one retry; a second failure propagates to the caller.
                return delegate.lookup(hostname)
            }
            throw e
        }
    }
}
