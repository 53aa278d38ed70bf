package common

import java.text.DecimalFormatSymbols

/**
 * Writes the ASCII digits of a text in the digits of the default locale (for example Arabic-Indic
 * digits for Arabic); every other character is kept.
 */
object NumberTextFormatter {

    @JvmStatic
    fun format(text: String): String {
        val zero = DecimalFormatSymbols.getInstance().zeroDigit
        if (zero == '0') return text
        return buildString(text.length) {
            for (c in text) append(if (c in '0'..'9') zero + (c - '0') else c)
        }
    }
}
