/*
 * Stand-in for the library's web service: the look-ups the reader offers on a selected word
 * (BASE_URL /translate/{word}/{targetLanguage}, /wiki/{language}/{word} and
 * /wiktionary/{language}/{word}). No translation engine, dictionary or encyclopedia is reachable
 * here: words are translated from a small glossary (unknown words come back unchanged), defined from
 * a small dictionary of the language (unknown words have no section), and the wiki answers are built
 * from the catalogue's own records that mention the word (title, description, text or chapters).
 */
package libraryserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class SelectedTextEndpoints(state: LibraryState) : Endpoints(state) {

    /** Language names the translation answer lists. */
    private val languages = linkedMapOf("es" to "Español", "en" to "English", "fr" to "Français", "pt" to "Português")

    /** Spanish words and their English, French and Portuguese forms. */
    private val glossary = listOf(
        mapOf("es" to "libro", "en" to "book", "fr" to "livre", "pt" to "livro"),
        mapOf("es" to "capítulo", "en" to "chapter", "fr" to "chapitre", "pt" to "capítulo"),
        mapOf("es" to "lectura", "en" to "reading", "fr" to "lecture", "pt" to "leitura"),
        mapOf("es" to "biblioteca", "en" to "library", "fr" to "bibliothèque", "pt" to "biblioteca"),
        mapOf("es" to "palabra", "en" to "word", "fr" to "mot", "pt" to "palavra"),
        mapOf("es" to "mar", "en" to "sea", "fr" to "mer", "pt" to "mar"),
        mapOf("es" to "casa", "en" to "house", "fr" to "maison", "pt" to "casa"),
        mapOf("es" to "barca", "en" to "boat", "fr" to "barque", "pt" to "barco"),
        mapOf("es" to "faro", "en" to "lighthouse", "fr" to "phare", "pt" to "farol"),
    )

    /** Words of each language and their senses, as a dictionary gives them. */
    private val dictionary = mapOf(
        "es" to mapOf(
            "barca" to listOf("Embarcación pequeña para pescar o para traficar en costas o ríos."),
            "faro" to listOf("Torre alta en las costas, con luz en su parte superior, para guiar a los navegantes.",
                "Aquello que da luz en un asunto o sirve de guía."),
            "red" to listOf("Aparejo hecho con hilos o cuerdas trabados en forma de mallas, para pescar o cazar."),
            "mar" to listOf("Masa de agua salada que cubre la mayor parte de la superficie de la Tierra."),
            "libro" to listOf("Conjunto de hojas de papel u otro material, cosidas o encuadernadas, que forman un volumen."),
        ),
        "en" to mapOf(
            "boat" to listOf("A small vessel for travelling on water."),
            "book" to listOf("A written or printed work of pages fastened together along one side."),
        ),
    )

    private fun Call.word() = URLDecoder.decode(param("word"), StandardCharsets.UTF_8)

    override fun register(r: Router) {
        r.get("/translate/{word}/{targetLanguage}", ::translate)
        r.get("/wiki/{language}/{word}", ::lookUp)
        r.get("/wiktionary/{language}/{word}", ::define)
    }

    private fun translate(call: Call): Reply {
        val word = call.word()
        val target = call.param("targetLanguage")
        val entry = glossary.firstOrNull { forms -> forms.values.any { it.equals(word, true) } }
        val detected = entry?.entries?.first { it.value.equals(word, true) }?.key ?: "es"
        return Reply.json(JsonObject().apply {
            addProperty("word", word)
            addProperty("detectedLanguage", detected)
            addProperty("targetLanguage", target)
            addProperty("translatedText", entry?.get(target) ?: word)
            add("languages", JsonArray().apply {
                languages.forEach { (code, name) ->
                    add(JsonObject().apply { addProperty("language", code); addProperty("name", name) })
                }
            })
        })
    }

    /** One section per record of the language whose title, description, text or chapters have the word. */
    private fun lookUp(call: Call): Reply {
        val word = call.word()
        val language = call.param("language")
        val sections = JsonArray()
        state.records.values
            .filter { it.language == language }
            .filter { record -> (listOf(record.title, record.description, record.text) + record.chapters).any { it.contains(word, true) } }
            .forEachIndexed { i, record ->
                sections.add(JsonObject().apply {
                    addProperty("anchor", record.id)
                    addProperty("id", (i + 1).toString())
                    addProperty("line", record.title)
                    addProperty("text", record.description.ifEmpty { record.text })
                    addProperty("toclevel", 1)
                })
            }
        return Reply.json(JsonObject().apply { add("sections", sections) })
    }

    /** One section per sense of the word in the language's dictionary; none for an unknown word. */
    private fun define(call: Call): Reply {
        val word = call.word()
        val senses = dictionary[call.param("language")].orEmpty()
            .entries.firstOrNull { it.key.equals(word, true) }?.value.orEmpty()
        val sections = JsonArray()
        senses.forEachIndexed { i, sense ->
            sections.add(JsonObject().apply {
                addProperty("anchor", "$word-${i + 1}")
                addProperty("id", (i + 1).toString())
                addProperty("line", word)
                addProperty("text", "${i + 1}. $sense")
                addProperty("toclevel", 1)
            })
        }
        return Reply.json(JsonObject().apply { add("sections", sections) })
    }
}
