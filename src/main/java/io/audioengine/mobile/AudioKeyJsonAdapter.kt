/*
 * Reads and writes AudioKey JSON for Moshi, mapping the snake_case names to the two properties.
 * fromJson records in a bit mask which fields appeared; when both did, it calls the constructor
 * directly, otherwise it reflectively calls the default-argument constructor so that missing
 * fields take their declared defaults. That reflected constructor is looked up once and cached in
 * a volatile field. toJson writes both names, including null values.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioKeyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudioKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audio_key", "audio_date")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "audioKey")

  @Volatile
  private var constructorRef: Constructor<AudioKey>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AudioKey").append(')') }

  override fun fromJson(reader: JsonReader): AudioKey {
    var localConstructor: Constructor<AudioKey>? = constructorRef
    var audioKey: String? = null
    var audioDate: String? = null
    // Starts with all bits set; reading audio_key clears bit 0 and audio_date clears bit 1, so
    // reading both leaves 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          audioKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          audioDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present, invoke the constructor.
      return AudioKey(audioKey, audioDate)
    }

    // Concurrent callers may each look this up; any copy stored works the same.
    if (localConstructor == null) {
      localConstructor = AudioKey::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Bits still set in the mask tell this constructor which arguments to replace with defaults;
    // the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        audioKey,
        audioDate,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, `value`: AudioKey?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audio_key")
    stringAdapter.toJson(writer, `value`.audioKey)
    writer.name("audio_date")
    stringAdapter.toJson(writer, `value`.audioDate)
    writer.endObject()
  }
}
