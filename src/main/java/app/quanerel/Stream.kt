/*
 * Describes one stream; every field is nullable and defaults to null, so any may be omitted.
 */
package app.quanerel

data class Stream(
        val inputEncoding: String? = null,
        val streamId: String? = null,
        val dependsOn: List<String>? = null,
        val size: Int? = null,
        val pctOverTotal: Double? = null,
        val mediaType: String? = null,
        val href: String? = null
)
