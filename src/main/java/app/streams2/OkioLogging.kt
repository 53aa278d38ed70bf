package app.streams2

import java.util.logging.Logger

/**
 * The logger okio writes its warnings to.
 */
internal fun logger(): Logger = Logger.getLogger("okio.Okio")

/**
 * Android throws an AssertionError with a cause from Socket.close when getsockname fails; such an
 * error is treated as an I/O failure.
 */
internal fun isAndroidGetsocknameError(e: AssertionError): Boolean =
  e.cause != null && e.message?.contains("getsockname failed") ?: false
