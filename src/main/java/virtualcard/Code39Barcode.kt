package virtualcard

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Draws a Code 39 barcode, the symbology library cards commonly carry: digits, capital letters
 * and - . space $ / + %, framed by the * start/stop character. Each character is nine elements
 * (bar, space, bar ...), three of them wide, followed by a narrow gap.
 */
object Code39Barcode {

    private const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. \$/+%*"

    /** Per character in [ALPHABET], its nine elements from the first bar on; a set bit is wide. */
    private val PATTERNS = intArrayOf(
        0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064,
        0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C,
        0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016,
        0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4,
        0x0A8, 0x0A2, 0x08A, 0x02A, 0x094
    )

    private const val WIDE = 3
    private const val QUIET_ZONE = 10

    /** Whether [text] can be drawn: not empty, and every character (upper-cased) is in the set. */
    fun canEncode(text: String): Boolean =
        text.isNotEmpty() && text.uppercase().all { it != '*' && ALPHABET.indexOf(it) >= 0 }

    /** The bars, one entry per module (true is black), quiet zones included. */
    fun modules(text: String): BooleanArray {
        require(canEncode(text)) { "Code 39 cannot encode \"$text\"" }
        val out = ArrayList<Boolean>()
        repeat(QUIET_ZONE) { out.add(false) }
        ("*" + text.uppercase() + "*").forEachIndexed { index, c ->
            if (index > 0) out.add(false) // narrow gap between characters
            val pattern = PATTERNS[ALPHABET.indexOf(c)]
            for (element in 0 until 9) {
                val wide = pattern and (1 shl (8 - element)) != 0
                val black = element % 2 == 0
                repeat(if (wide) WIDE else 1) { out.add(black) }
            }
        }
        repeat(QUIET_ZONE) { out.add(false) }
        return out.toBooleanArray()
    }

    /** A bitmap of the barcode, [moduleWidth] pixels per module and [height] pixels high. */
    fun bitmap(text: String, moduleWidth: Int, height: Int): Bitmap {
        val modules = modules(text)
        val width = modules.size * moduleWidth
        val row = IntArray(width) { x -> if (modules[x / moduleWidth]) Color.BLACK else Color.WHITE }
        val pixels = IntArray(width * height)
        for (y in 0 until height) System.arraycopy(row, 0, pixels, y * width, width)
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
