/*
 * Immutable entry in which every property has a default, so the JVM gets a no-argument constructor
 * for it.
 */
package app.library.model

data class RecordHistory(
        val recordId: String? = null,
        val title: String? = null,
        val author: String? = null,
        val cover: String? = null,
        val format: String? = null,
        val iconId: String? = null,
        val startTime: Long = 0,
        val endTime: Long = 0,
        val type: String? = null,
        val issueDate: String? = "",
        val rssRhId: String? = "",
        val availability: AvailabilityRecord? = null,
        val urlCertificate: String = "",
        val container:Boolean = false,
        val containerData: ContainerData? = null,
        val learningExperience: Boolean? = null
)
