package utils

import java.net.URLEncoder

object UrlUtils {
    /** The text as a URL query value (UTF-8, form encoding). */
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
