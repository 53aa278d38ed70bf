/*
 * Converts Playlist to and from a JSON object with the keys playlist, expires and playlist_token,
 * which map to chapters, expirationDate and token. Reading fills local variables and a bit mask of
 * the fields seen. It then builds the Playlist either directly or through Kotlin's synthetic
 * defaults constructor, whose reflective lookup is cached in constructorRef. Writing always emits
 * all three keys in that fixed order.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is playlist, 1 is expires
     * and 2 is playlist_token.
     */
    private val options = JsonReader.Options.of("playlist", "expires", "playlist_token")
    private val chaptersAdapter: JsonAdapter<List<Chapter>> = moshi.adapter<List<Chapter>>(Types.newParameterizedType(MutableList::class.java, Chapter::class.java), emptySet(), "chapters")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "expirationDate")

    @Volatile
    private var constructorRef: Constructor<Playlist>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("Playlist")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Playlist {
        var chapters: List<Chapter>? = null
        var expirationDate: String? = null
        var token: String? = null
        // The mask starts with every bit set, and each field read clears its bit (1, 2 or 4), so a
        // bit still set marks a parameter absent from the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for playlist throws here, while null expires or playlist_token
                    // values are accepted and still clear their bits.
                    chapters = chaptersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chapters", "playlist", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    expirationDate = stringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    token = stringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, which means all three keys were present.
        if (mask == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            return Playlist(chapters!!, expirationDate, token)
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
                Playlist::class.java.getDeclaredConstructor(List::class.java, String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which parameters take their declared
            // defaults, and null fills the marker slot.
            return localConstructor.newInstance(chapters, expirationDate, token, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Playlist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlist")
        chaptersAdapter.toJson(writer, value_.chapters)
        writer.name("expires")
        stringAdapter.toJson(writer, value_.expirationDate)
        writer.name("playlist_token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
