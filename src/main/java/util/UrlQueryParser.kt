package util

import java.net.URLDecoder
import java.text.Normalizer

/**
 * Reads the query of a URL (or a bare "a=1&b=2" string) into a map, and makes URL slugs of titles.
 */
object UrlQueryParser {

    /**
     * The decoded parameters of the part after '?' (the whole text when it has none); a name
     * without '=' maps to an empty value, and a later repeat of a name wins.
     */
    @JvmStatic
    fun parse(url: String?): Map<String, String> {
        if (url.isNullOrEmpty()) return emptyMap()
        val query = url.substringAfter('?', url).substringBefore('#')
        val result = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val name = decode(pair.substringBefore('='))
            val value = if (pair.contains('=')) decode(pair.substringAfter('=')) else ""
            result[name] = value
        }
        return result
    }

    /**
     * Lower-case ASCII letters and digits joined by single dashes: "El Señor de los Anillos" gives
     * "el-senor-de-los-anillos".
     */
    @JvmStatic
    fun toSlug(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .lowercase()
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')

    private fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")
}
