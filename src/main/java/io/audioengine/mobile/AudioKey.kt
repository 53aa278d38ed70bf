/*
 * Holds the audio key and its date from the audioKey endpoint, both optional.
 */
package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioKey(
    @Json(name = "audio_key")
    val audioKey: String? = null,
    @Json(name = "audio_date")
    val audioDate: String? = null
)
