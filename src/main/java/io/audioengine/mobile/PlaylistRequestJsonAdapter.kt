/*
 * Reads and writes PlaylistRequest as a JSON object with license_id and encryption_chunk_size
 * keys. fromJson walks the object once, matching each name against options and skipping unknown
 * ones. Any key may be missing or repeated: a missing key leaves its field null, and a repeated
 * key keeps its last value. toJson always writes both keys and hands null values to the field
 * adapters.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlaylistRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("license_id", "encryption_chunk_size")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "license")
    /**
     * The boxed Integer class is requested so chunkSize can carry null, matching the nullable
     * constructor parameter.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "chunkSize")

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("PlaylistRequest")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PlaylistRequest {
        var license: String? = null
        var chunkSize: Int? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    license = stringAdapter.fromJson(reader)
                }
                1 -> {
                    chunkSize = integerAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No required-field check is made, so an empty object yields PlaylistRequest(null, null).
        return PlaylistRequest(license, chunkSize)
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license_id")
        stringAdapter.toJson(writer, value_.license)
        writer.name("encryption_chunk_size")
        integerAdapter.toJson(writer, value_.chunkSize)
        writer.endObject()
    }
}
