/*
 * Holds a speed value per resource id, defaulting to 1.
 */
package media.entity

data class MediaSettingEntity(
    var resourceId: String = "",
    var speed: Float = 1f
)
