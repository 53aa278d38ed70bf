/*
 * Reads and writes Chapter JSON with Moshi, using the part_number and chapter_number names from
 * Chapter's annotations. fromJson collects fields by the index the options table gives and clears
 * one mask bit for each field seen. It then calls the primary constructor when all nine fields
 * were present, and a reflective default-argument constructor otherwise. toJson writes the nine
 * names in a fixed order.
 */
package io.audioengine.mobile

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChapterJsonAdapter(
		moshi: Moshi
) : JsonAdapter<Chapter>() {
	/**
	 * The order here sets the indices selectName returns in fromJson, so these strings and the
	 * when branches must stay aligned.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("contentId",
			"part_number", "chapter_number", "duration", "downloadStatus", "size",
			"key", "url", "playlistToken")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"contentId")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
			"part")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
			"duration")

	private val downloadStatusAdapter: JsonAdapter<DownloadStatus> =
			moshi.adapter(DownloadStatus::class.java, emptySet(), "downloadStatus")

	@Volatile
	private var constructorRef: Constructor<Chapter>? = null

	override fun toString(): String {
		return StringBuilder(29).append("GeneratedJsonAdapter(").append("Chapter").append(')')
				.toString()
	}

	override fun fromJson(reader: JsonReader): Chapter {

			var contentId: String? = null
			var part: Int? = 0
			var chapter: Int? = 0
			var duration: Long? = 0L
			var downloadStatus: DownloadStatus? = null
			var size: Long? = 0L
			var key: String? = null
			var url: String? = null
			var playlistToken: String? = null
			reader.beginObject()
			// Starts as all ones. Each of the nine fields clears one of bits 0 through 8 when
			// read, and a bit still set tells the default constructor to use that parameter's
			// default.
			var mask = -1
			while (reader.hasNext()) {
				when (reader.selectName(options)) {
					0 -> {
						contentId = stringAdapter.fromJson(reader)
						mask = mask and 0x00000001.inv()
					}
					1 -> {
						// The Int and Long fields and downloadStatus throw on an explicit JSON
						// null, naming both the property and the JSON name. The four string fields
						// accept null.
						part = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("part",
								"part_number",
								reader)
						mask = mask and 0x00000002.inv()
					}
					2 -> {
						chapter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chapter",
								"chapter_number", reader)
						mask = mask and 0x00000004.inv()
					}
					3 -> {
						duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
								"duration", "duration", reader)
						mask = mask and 0x00000008.inv()
					}
					4 -> {
						downloadStatus = downloadStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
								"downloadStatus", "downloadStatus", reader)
						mask = mask and 0x00000010.inv()
					}
					5 -> {
						size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
								"size", reader)
						mask = mask and 0x00000020.inv()
					}
					6 -> {
						key = stringAdapter.fromJson(reader)
						mask = mask and 0x00000040.inv()
					}
					7 -> {
						url = stringAdapter.fromJson(reader)
						mask = mask and 0x00000080.inv()
					}
					8 -> {
						playlistToken = stringAdapter.fromJson(reader)
						mask = mask and 0x00000100.inv()
					}
					-1 -> {
						// Unknown name, skip it.
						reader.skipName()
						reader.skipValue()
					}
				}
			}
			reader.endObject()
			// 0xfffffe00 is -1 with the low nine bits cleared, meaning every field appeared. If
			// only downloadStatus is missing, the mask is 0xfffffe10, so the default constructor
			// runs and supplies Chapter's NOT_DOWNLOADED default.
			return if (mask == 0xfffffe00.toInt()) {
				Chapter(
						contentId = contentId,
						part = part!!,
						chapter = chapter!!,
						duration = duration!!,
						downloadStatus = downloadStatus as DownloadStatus,
						size = size!!,
						key = key,
						url = url,
						playlistToken = playlistToken
				)
			} else {
				// The parameter list matches Kotlin's synthetic default constructor: the nine
				// fields, an int bitmask, and a marker argument passed as null.
				val localConstructor: Constructor<Chapter> = this.constructorRef ?:
						(Chapter::class.java.getDeclaredConstructor(String::class.java,
								Int::class.java, Int::class.java, Long::class.java,
								DownloadStatus::class.java, Long::class.java,
								String::class.java, String::class.java, String::class.java,
								Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
				localConstructor.newInstance(
						contentId,
						part,
						chapter,
						duration,
						downloadStatus,
						size,
						key,
						url,
						playlistToken,
						mask,
						null
				)
			}

	}

	override fun toJson(writer: JsonWriter, value_: Chapter?) {
		if (value_ == null) {
			// Accepts non-null values only. Callers that need null output must wrap the adapter
			// with nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("contentId")
		stringAdapter.toJson(writer, value_.contentId)
		writer.name("part_number")
		intAdapter.toJson(writer, value_.part)
		writer.name("chapter_number")
		intAdapter.toJson(writer, value_.chapter)
		writer.name("duration")
		longAdapter.toJson(writer, value_.duration)
		writer.name("downloadStatus")
		downloadStatusAdapter.toJson(writer, value_.downloadStatus)
		writer.name("size")
		longAdapter.toJson(writer, value_.size)
		writer.name("key")
		stringAdapter.toJson(writer, value_.key)
		writer.name("url")
		stringAdapter.toJson(writer, value_.url)
		writer.name("playlistToken")
		stringAdapter.toJson(writer, value_.playlistToken)
		writer.endObject()
	}
}
