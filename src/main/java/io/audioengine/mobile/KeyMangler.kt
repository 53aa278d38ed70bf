package io.audioengine.mobile

import android.util.Base64
import java.io.IOException
import java.util.Formatter

object KeyMangler {

  /**
   *
   * Converts byte array to key string
   *
   * @param ba byte array
   *
   * @return key string
   */
  @JvmStatic
  fun bytesToKeyString(ba: ByteArray): String {
    val keySb = StringBuilder()
    val f = Formatter(keySb)
    for (b in ba) {
      // A negative byte prints as two digits, e.g. bytes {10, -1} give "0aff".
      f.format("%02x", b)
    }
    f.flush()
    f.close()
    return keySb.toString()
  }

  /**
   *
   * Converts the given key string to a byte array
   *
   * @param keyString key string
   *
   * @return byte array
   */
  @JvmStatic
  fun keyStringToBytes(keyString: String): ByteArray {
    // Each byte comes from two hex digits, so "0aff" gives {10, -1}. An odd-length string throws
    // on the final substring.
    val rv = ByteArray(keyString.length / 2)
    val RADIX = 16
    var sI = 0
    var eI = 2
    var rvI = 0
    while (sI < keyString.length) {
      rv[rvI++] = Integer.parseInt(keyString.substring(sI, eI), RADIX).toByte()
      sI += 2
      eI += 2
    }
    return rv
  }

  /**
   *
   * Converts a key to byte array. This specifically
   * decodes the base 64 for us
   *
   * @param key the key to convert
   *
   * @return byte array
   *
   * @throws IOException
   */
  @JvmStatic
  @Throws(IOException::class)
  fun keyToBytes(key: String): ByteArray {
    // The string is encoded with the platform default charset before decoding.
    val keyString = key.toByteArray()
    return Base64.decode(keyString, Base64.DEFAULT)
  }
}
