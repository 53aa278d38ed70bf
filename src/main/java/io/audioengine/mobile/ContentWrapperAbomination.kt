/*
 * Holds a single Content that JSON carries under the key "audiobook"; content() returns it.
 */
package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentWrapperAbomination (
    @Json(name = "audiobook")
    val content: Content
) {
    fun content(): Content {
        return content
    }
}
