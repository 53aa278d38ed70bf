/*
 * Pairs a name with a set of per-language texts and returns the text that matches the default
 * locale's language.
 */
package app.library.model

import java.util.Locale

class LocalizedUrl {

    var name: String = ""

    var texts: LocalizedText? = null

    val localizedText: String
        get() {
            // Matches by prefix of the language code, ignoring case; any other language, such as
            // "de", falls back to English.
            val sysLanguage: String = Locale.getDefault().language
            // Throws NullPointerException if texts was never assigned, so set texts before reading
            // this property.
            val text = this.texts!!
            return if (sysLanguage.startsWith("en", true)) text.english
            else if (sysLanguage.startsWith("es", true)) text.spanish
            else if (sysLanguage.startsWith("fr", true)) text.french
            else if (sysLanguage.startsWith("ca", true)) text.catalan
            else if (sysLanguage.startsWith("gl", true)) text.galician
            else if (sysLanguage.startsWith("eu", true)) text.basque
            else text.english
        }

    inner class LocalizedText {
        var english: String = ""
        var spanish: String = ""
        var french: String = ""
        var catalan: String = ""
        var galician: String = ""
        var basque: String = ""
    }
}
