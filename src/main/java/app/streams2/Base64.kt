package app.streams2

private val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeToByteArray()

private val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeToByteArray()

/**
 * Accepts both alphabets ('+'/'-' are 62, '/'/'_' are 63). Returns null on any other character,
 * including '=' before the end.
 */
internal fun String.decode(): ByteArray? {
  // Ignore trailing '=' padding and whitespace from the input.
  var limit = length
  while (limit > 0) {
    val c = this[limit - 1]
    if (c != '=' && c != '\n'.code.toChar() && c != '\r'.code.toChar() && c != ' '.code.toChar() &&
      c != '\t'
        .code.toChar()
    ) {
      break
    }
    limit--
  }

  // If the input includes whitespace, this output array will be longer than necessary.
  val out = ByteArray((limit * 6L / 8L).toInt())
  var word = 0
  var pos = 0
  var charCount = 0

  for (i in 0 until limit) {
    val c = this[i]

    val bits: Int = when (c) {
      in 'A'..'Z' -> c - 'A'
      in 'a'..'z' -> c - 'a' + 26
      in '0'..'9' -> c - '0' + 52
      '+', '-' -> 62
      '/', '_' -> 63
      '\n', '\r', ' ', '\t' -> continue
      else -> return null
    }

    // Append this char's 6 bits to the word.
    word = (word shl 6) or bits

    charCount++

    // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
    if (charCount % 4 == 0) {
      out[pos++] = (word shr 16).toByte()
      out[pos++] = (word shr 8).toByte()
      out[pos++] = word.toByte()
    }
  }

  // Emit the bytes of an incomplete last group; a single leftover char cannot form a byte.
  when (charCount % 4) {
    1 -> return null
    2 -> {
      // Two characters hold 12 bits. For example, "QQ" gives word 1040, and (1040 shl 12) shr 16 =
      // 65. The low 4 bits are dropped.
      out[pos++] = (word shl 12 shr 16).toByte()
    }
    3 -> {
      // Three characters hold 18 bits; shifting by 6 aligns them to 24 so two bytes come out and
      // the low 2 bits are dropped.
      val shifted = word shl 6
      out[pos++] = (shifted shr 16).toByte()
      out[pos++] = (shifted shr 8).toByte()
    }
  }

  // If we sized our out array perfectly, we're done.
  if (pos == out.size) return out

  // Copy the decoded bytes to a new, right-sized array.
  return out.copyOf(pos)
}

internal fun ByteArray.encode(map: ByteArray = STANDARD_ALPHABET): String {
  // Output is always padded. For example, 4 bytes give (4+2)/3*4 = 8 characters, ending in "==".
  val length = (size + 2) / 3 * 4
  val out = ByteArray(length)
  var index = 0
  val end = size - size % 3
  var i = 0
  while (i < end) {
    val byte0 = this[i++].toInt()
    val byte1 = this[i++].toInt()
    val byte2 = this[i++].toInt()
    // Infix operators evaluate left to right, so "and 0xff" masks off sign extension from negative
    // bytes before shifting.
    out[index++] = map[byte0 and 0xff shr 2]
    out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
    out[index++] = map[byte1 and 0x0f shl 2 or (byte2 and 0xff shr 6)]
    out[index++] = map[byte2 and 0x3f]
  }
  // One leftover byte gives two characters plus "=="; two leftover bytes give three characters
  // plus "=".
  when (size - end) {
    1 -> {
      val byte0 = this[i].toInt()
      out[index++] = map[byte0 and 0xff shr 2]
      out[index++] = map[byte0 and 0x03 shl 4]
      out[index++] = '='.code.toByte()
      out[index] = '='.code.toByte()
    }

    2 -> {
      val byte0 = this[i++].toInt()
      val byte1 = this[i].toInt()
      out[index++] = map[byte0 and 0xff shr 2]
      out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
      out[index++] = map[byte1 and 0x0f shl 2]
      out[index] = '='.code.toByte()
    }
  }
  return out.decodeToString()
}
