/*
 * String helpers for making slugs and reading URL query parameters.
 */
package app.network3

import java.net.URI
import java.net.URLDecoder
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * Example: "Café Au" becomes "Café-Au"; NFD then splits é into e plus a combining accent, the
 * accent fails [\w-] and is removed, and the result is "cafe-au".
 */
fun slugify(input: String?): String =
    Pattern.compile("[\\s]")
        .matcher(input)
        .replaceAll("-")
        .let { Normalizer.normalize(it, Normalizer.Form.NFD) }
        .let { Pattern.compile("[^\\w-]").matcher(it).replaceAll("") }
        .lowercase(Locale.getDefault())

/**
 * A piece without '=' gets an empty value, and a repeated key keeps its last value, so
 * "?a=1&b&a=2" gives {a=2, b=}.
 */
fun parseQueryParams(url: String): Map<String, String> =
    linkedMapOf<String, String>().also { params ->
        URI.create(url).rawQuery
            ?.split("&".toRegex())
            ?.forEach {
                val eq = it.indexOf("=")
                val key = URLDecoder.decode(if (eq < 0) it else it.substring(0, eq), "UTF-8")
                val value = if (eq < 0) "" else URLDecoder.decode(it.substring(eq + 1), "UTF-8")
                params[key] = value
            }
    }
