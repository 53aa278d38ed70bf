package app.streams2

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import okio.AsyncTimeout

/**
 * Closes the wrapped socket when the AsyncTimeout fires, which makes blocked reads and writes on
 * it fail. Close failures are logged, not thrown.
 */
internal class TimeoutSocket(private val socket: Socket) : AsyncTimeout() {
  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      logger()
        .log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      // An AssertionError is rethrown unless isAndroidGetsocknameError recognizes it.
      if (!isAndroidGetsocknameError(e)) throw e
      logger()
        .log(Level.WARNING, "Failed to close timed out socket $socket", e)
    }
  }

  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }
}
