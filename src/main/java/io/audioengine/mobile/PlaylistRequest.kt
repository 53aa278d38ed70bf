/*
 * Moshi-serialized value with nullable license_id and encryption_chunk_size fields, handled by
 * PlaylistRequestJsonAdapter.
 */
package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistRequest(@param:Json(name = "license_id") val license: String?, @param:Json(name = "encryption_chunk_size") val chunkSize: Int?)
