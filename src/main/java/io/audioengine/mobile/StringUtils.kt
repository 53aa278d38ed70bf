/*
 * Builds display strings: a comma-separated join of a list, and a millisecond duration as MM:SS or
 * HH:MM:SS.
 */
package io.audioengine.mobile

object StringUtils {
    @JvmStatic
    fun concatAttributeList(list: List<String>): String {
        val lista = StringBuffer()
        for (attribute in list) {
            lista.append(", $attribute")
        }
        // Each item was prefixed with ", ", so substring(2) drops the first separator: [a, b]
        // builds ", a, b" and returns "a, b"; an empty list returns an empty string.
        val response: String = if (lista.isNotEmpty()) {
            lista.substring(2)
        } else {
            lista.toString()
        }
        return response
    }

    @JvmStatic
    fun getTimeString(millis: Long): String {
        val buf = StringBuffer()
        val hours = (millis / (1000 * 60 * 60)).toInt()
        val minutes = ((millis % (1000 * 60 * 60)) / (1000 * 60)).toInt()
        val seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000).toInt()
        // Hours show only when nonzero: 3725000 ms gives 01:02:05, while 65000 ms gives 01:05.
        if (hours != 0) {
            buf
                .append(String.format("%02d", hours))
                .append(":")
        }
        buf
            .append(String.format("%02d", minutes))
            .append(":")
            .append(String.format("%02d", seconds))
        return buf.toString()
    }
}
