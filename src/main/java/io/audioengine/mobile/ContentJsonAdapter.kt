/*
 * Converts Content objects to and from JSON with Moshi. fromJson matches each key against the
 * options table, keeps the value in a local variable and clears that property's bit in mask0.
 * After the object ends, it calls the primary constructor directly if every property except id was
 * seen. Otherwise it looks up Content's default-arguments constructor once, caches it in
 * constructorRef, and passes mask0 so absent properties take their declared defaults. toJson
 * writes all 25 keys in a fixed order. Option indexes, when branches and mask bits must stay in
 * step.
 */
package io.audioengine.mobile

import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
  /**
   * Found lazily on the first object that lacks some key, then shared across threads; if two
   * threads race, each looks it up and stores an equivalent constructor, so the worst case is a
   * repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Content>? = null

  /**
   * The position of each name is the index selectName returns, so index n picks branch n in
   * fromJson and, for n of 1 or more, bit n of mask0; for example "actual_size" is index 9 and
   * clears bit 0x200.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "title", "sub_title", "chapters", "description", "abridgement", "authors", "narrators",
      "publisher", "actual_size", "cover_url", "sample_url", "runtime", "copyright", "series",
      "grade_level", "street_date", "language", "awards", "times_bestseller_date", "common_core",
      "chapterized", "title_acquisition_status", "bisac_codes", "metadata_sig")
  /**
   * Used only for id, whose null value is rejected in fromJson; the last argument names the
   * property in Moshi's messages.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  /**
   * Shared by every nullable String property, so a JSON null passes through as a Kotlin null
   * instead of throwing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")
  private val chaptersAdapter: JsonAdapter<List<Chapter>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Chapter::class.java), emptySet(), "chapters")
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "authors")
  /**
   * Built for the primitive long type; a JSON null comes back as null and is rejected by the size
   * branch.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "size")
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "streetDate")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "commonCore")
  /**
   * Kept apart from stringListAdapter because bisac_codes may be null, while authors, narrators,
   * series and awards throw on null.
   */
  private val bisacCodesAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "bisacCodes")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Content").append(')')
  }

  /**
   * Returns a Content, or throws if id is absent or null, or if a non-null property holds JSON
   * null.
   */
  override fun fromJson(reader: JsonReader): Content? {
    var id: String? = null
    var title: String? = null
    var subTitle: String? = null
    var chapters: List<Chapter>? = null
    var description: String? = null
    var abridgement: String? = null
    var authors: List<String>? = null
    var narrators: List<String>? = null
    var publisher: String? = null
    // size, commonCore and chapterized start non-null so the reflective call can still pass a
    // boxed value for their primitive parameters when the key is absent; the set mask bit then
    // makes the constructor use its own default instead.
    var size: Long? = 0L
    var coverUrl: String? = null
    var sampleUrl: String? = null
    var runtime: String? = null
    var copyright: String? = null
    var series: List<String>? = null
    var gradeLevel: String? = null
    var streetDate: Date? = null
    var language: String? = null
    var awards: List<String>? = null
    var timesBestsellerDate: Date? = null
    var commonCore: Boolean? = false
    var chapterized: Boolean? = false
    var titleAcquisitionStatus: String? = null
    var bisacCodes: List<String>? = null
    var metadataSig: String? = null
    // All bits start set and each key seen clears its bit; bit 0 belongs to id, which is never
    // cleared because id has no default and is checked after the loop instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null id throws here; an absent id is caught later by missingProperty.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // A JSON null still clears the bit, so an explicit null overrides any default for title
          // rather than falling back to it.
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          subTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          chapters = chaptersAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("chapters", "chapters", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          abridgement = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          authors = stringListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("authors", "authors", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          narrators = stringListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("narrators", "narrators", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          publisher = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          // The error message gives both the Kotlin name size and the JSON key actual_size.
          size = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("size", "actual_size", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          coverUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          sampleUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          runtime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          copyright = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          series = stringListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("series", "series", reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          gradeLevel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          streetDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          language = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          awards = stringListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("awards", "awards", reader)
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          timesBestsellerDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0x00080000.inv()
        }
        20 -> {
          commonCore = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("commonCore", "common_core", reader)
          mask0 = mask0 and 0x00100000.inv()
        }
        21 -> {
          chapterized = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("chapterized", "chapterized", reader)
          mask0 = mask0 and 0x00200000.inv()
        }
        22 -> {
          titleAcquisitionStatus = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00400000.inv()
        }
        23 -> {
          // Unlike the other list branches, a null here is stored as is.
          bisacCodes = bisacCodesAdapter.fromJson(reader)
          mask0 = mask0 and 0x00800000.inv()
        }
        24 -> {
          metadataSig = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01000000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, including nested objects, are consumed so
          // the loop stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0x01fffffe.inv() has bits 1 to 24 clear and all others set, so this holds only when all 24
    // keys other than id were present; if "runtime" were missing, bit 0x1000 would stay set and
    // the reflective path runs. The !! below hold because each non-null branch throws rather than
    // storing null.
    if (mask0 == 0x01fffffe.inv()) {
      return Content(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        subTitle = subTitle,
        chapters = chapters!!,
        description = description,
        abridgement = abridgement,
        authors = authors!!,
        narrators = narrators!!,
        publisher = publisher,
        size = size!!,
        coverUrl = coverUrl,
        sampleUrl = sampleUrl,
        runtime = runtime,
        copyright = copyright,
        series = series!!,
        gradeLevel = gradeLevel,
        streetDate = streetDate,
        language = language,
        awards = awards!!,
        timesBestsellerDate = timesBestsellerDate,
        commonCore = commonCore!!,
        chapterized = chapterized!!,
        titleAcquisitionStatus = titleAcquisitionStatus,
        bisacCodes = bisacCodes,
        metadataSig = metadataSig
      )
    } else {
      // The parameter types mirror Content's properties in order, followed by the Int bit mask and
      // the marker type that identify Kotlin's default-arguments constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Content> = this.constructorRef ?:
          Content::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, String::class.java, String::class.java,
          List::class.java, List::class.java, String::class.java, Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, Date::class.java, String::class.java, List::class.java,
          Date::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, String::class.java, Integer::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which parameters to default (a set bit means the key was
      // absent), and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title,
          subTitle,
          chapters,
          description,
          abridgement,
          authors,
          narrators,
          publisher,
          size,
          coverUrl,
          sampleUrl,
          runtime,
          copyright,
          series,
          gradeLevel,
          streetDate,
          language,
          awards,
          timesBestsellerDate,
          commonCore,
          chapterized,
          titleAcquisitionStatus,
          bisacCodes,
          metadataSig,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null Content instead of writing a JSON null; each key matches the name used in
   * options, so output can be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: Content?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("sub_title")
    stringAdapter.toJson(writer, value_.subTitle)
    writer.name("chapters")
    chaptersAdapter.toJson(writer, value_.chapters)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("abridgement")
    stringAdapter.toJson(writer, value_.abridgement)
    writer.name("authors")
    stringListAdapter.toJson(writer, value_.authors)
    writer.name("narrators")
    stringListAdapter.toJson(writer, value_.narrators)
    writer.name("publisher")
    stringAdapter.toJson(writer, value_.publisher)
    writer.name("actual_size")
    // Written under "actual_size", the same key fromJson maps to size.
    longAdapter.toJson(writer, value_.size)
    writer.name("cover_url")
    stringAdapter.toJson(writer, value_.coverUrl)
    writer.name("sample_url")
    stringAdapter.toJson(writer, value_.sampleUrl)
    writer.name("runtime")
    stringAdapter.toJson(writer, value_.runtime)
    writer.name("copyright")
    stringAdapter.toJson(writer, value_.copyright)
    writer.name("series")
    stringListAdapter.toJson(writer, value_.series)
    writer.name("grade_level")
    stringAdapter.toJson(writer, value_.gradeLevel)
    writer.name("street_date")
    dateAdapter.toJson(writer, value_.streetDate)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("awards")
    stringListAdapter.toJson(writer, value_.awards)
    writer.name("times_bestseller_date")
    dateAdapter.toJson(writer, value_.timesBestsellerDate)
    writer.name("common_core")
    booleanAdapter.toJson(writer, value_.commonCore)
    writer.name("chapterized")
    booleanAdapter.toJson(writer, value_.chapterized)
    writer.name("title_acquisition_status")
    stringAdapter.toJson(writer, value_.titleAcquisitionStatus)
    writer.name("bisac_codes")
    bisacCodesAdapter.toJson(writer, value_.bisacCodes)
    writer.name("metadata_sig")
    stringAdapter.toJson(writer, value_.metadataSig)
    writer.endObject()
  }
}
