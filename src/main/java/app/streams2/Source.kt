/*
 * Declares a closeable source that reads up to byteCount bytes into an okio Buffer, with a
 * Timeout.
 */
package app.streams2

import java.io.Closeable
import java.io.IOException
import okio.Buffer
import okio.Timeout

internal interface Source : Closeable {

  @Throws(IOException::class)
  override fun close()

  @Throws(IOException::class)
  fun read(sink: Buffer, byteCount: Long): Long

  fun timeout(): Timeout
}
