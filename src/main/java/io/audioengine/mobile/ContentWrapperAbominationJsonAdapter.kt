/*
 * Reads and writes a JSON object whose only recognized key, "audiobook", holds a Content, handing
 * the inner object to Moshi's Content adapter. fromJson skips every other key and requires
 * audiobook to be present and non-null, throwing otherwise. toJson rejects a null wrapper and
 * writes just that one key.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentWrapperAbominationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentWrapperAbomination>() {
    private val options: JsonReader.Options = JsonReader.Options.of("audiobook")
    private val contentAdapter: JsonAdapter<Content> = moshi.adapter<Content>(Content::class.java, emptySet(), "content")

    override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("ContentWrapperAbomination").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentWrapperAbomination? {
        var content: Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws unexpectedNull at once, while a missing key is reported
                // by missingProperty after the loop.
                0 -> content = contentAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("content", "audiobook", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their full values so the reader stays
                    // positioned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (content == null) {
            throw Util.missingProperty("content", "audiobook", reader)
        }
        return ContentWrapperAbomination(content)
    }

    /**
     * Throws instead of writing null; use nullSafe() on the adapter for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: ContentWrapperAbomination?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audiobook")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
